/*
 * Dagger factory providing EventService.getCommentZan(); get() only delegates, so the Observable
 * is exactly what the service returns.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.EventCommentZan;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getCommentZan() to EventComponent. */
public final class EventCommentZanFactory implements Factory<Observable<EventCommentZan>> {
  private final EventService module;

  public EventCommentZanFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<EventCommentZan> get() {
    return module.getCommentZan();
  }

  /**
   * Static alternative to the public constructor; both bind the factory to one service for its
   * lifetime.
   */
  public static EventCommentZanFactory create(EventService module) {
    return new EventCommentZanFactory(module);
  }
}
