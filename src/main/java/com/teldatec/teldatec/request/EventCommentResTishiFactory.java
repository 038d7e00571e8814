/*
 * Dagger factory whose get() hands back EventService.addComment() unchanged, deferring the service
 * call until a value is requested.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.EventCommentResTishi;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.addComment() to EventComponent. */
public final class EventCommentResTishiFactory implements Factory<Observable<EventCommentResTishi>> {
  /**
   * Not null-checked; a null service surfaces as an exception only when get() is invoked.
   */
  private final EventService module;

  public EventCommentResTishiFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<EventCommentResTishi> get() {
    return module.addComment();
  }

  public static EventCommentResTishiFactory create(EventService module) {
    return new EventCommentResTishiFactory(module);
  }
}
