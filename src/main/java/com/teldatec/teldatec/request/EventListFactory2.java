package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.EventList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getEventList() to EventComponent. */
public final class EventListFactory2 implements Factory<Observable<EventList>> {
  private final EventService module;

  public EventListFactory2(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<EventList> get() {
    return module.getEventList();
  }

  public static EventListFactory2 create(EventService module) {
    return new EventListFactory2(module);
  }
}
