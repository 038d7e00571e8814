/*
 * Dagger factory around one EventService whose get() returns getCommentFanZan() as is, so all
 * request behaviour lives in the service.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.EventCommentFanZan;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getCommentFanZan() to EventComponent. */
public final class EventCommentFanZanFactory implements Factory<Observable<EventCommentFanZan>> {
  /**
   * Final reference fixed by the constructor; it is the factory's only state.
   */
  private final EventService module;

  public EventCommentFanZanFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<EventCommentFanZan> get() {
    return module.getCommentFanZan();
  }

  public static EventCommentFanZanFactory create(EventService module) {
    return new EventCommentFanZanFactory(module);
  }
}
