/*
 * Dagger binding for Observable<EventList>. It holds one EventService and forwards each get() to
 * getEventList() with no arguments, so which status is fetched is not chosen here but inside that
 * call.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.EventList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getEventList(), the events of one status, to EventComponent. */
public final class StatusEventListFactory implements Factory<Observable<EventList>> {
  private final EventService module;

  public StatusEventListFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<EventList> get() {
    return module.getEventList();
  }

  public static StatusEventListFactory create(EventService module) {
    return new StatusEventListFactory(module);
  }
}
