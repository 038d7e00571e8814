/*
 * Dagger factory forwarding get() to EventService.getEventDetail() and returning that Observable
 * as is.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.EventDetail;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getEventDetail() to EventComponent. */
public final class EventDetailFactory implements Factory<Observable<EventDetail>> {
  private final EventService module;

  public EventDetailFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<EventDetail> get() {
    // Runs each time get() is called; no value is stored in this class between calls.
    return module.getEventDetail();
  }

  public static EventDetailFactory create(EventService module) {
    return new EventDetailFactory(module);
  }
}
