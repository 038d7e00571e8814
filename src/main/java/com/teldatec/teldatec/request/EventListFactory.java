/*
 * Dagger factory that keeps an ApiRequest and returns its fetchEvents() Observable from every
 * get() call.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.EventList;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.fetchEvents() to UserComponent.
 */
public final class EventListFactory implements Factory<Observable<EventList>> {
    private final ApiRequest module;

    /**
     * Private, so instances are built only through create(), which passes the module straight in.
     */
    private EventListFactory(ApiRequest module) {
        this.module = module;
    }

    public static EventListFactory create(ApiRequest module) {
        return new EventListFactory(module);
    }

    @Override
    public Observable<EventList> get() {
        return module.fetchEvents();
    }
}
