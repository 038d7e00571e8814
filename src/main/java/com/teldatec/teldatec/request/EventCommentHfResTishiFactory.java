/*
 * Dagger factory that provides the Observable from EventService.addCommentReply(); get() forwards
 * to it with no extra logic, caching or error handling.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.EventCommentHfResTishi;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.addCommentReply() to EventComponent. */
public final class EventCommentHfResTishiFactory implements Factory<Observable<EventCommentHfResTishi>> {
  private final EventService module;

  public EventCommentHfResTishiFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<EventCommentHfResTishi> get() {
    // Each injection triggers this call anew; the factory keeps no earlier result.
    return module.addCommentReply();
  }

  public static EventCommentHfResTishiFactory create(EventService module) {
    return new EventCommentHfResTishiFactory(module);
  }
}
