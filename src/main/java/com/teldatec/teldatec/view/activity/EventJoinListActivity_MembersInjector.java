/*
 * Dagger members injector that sets EventJoinListActivity's join list Observable from one
 * provider. The provider is kept from construction, and injectMembers asks it again on every call.
 * The ZhuliData type it carries is the same one used for the join list in the event detail
 * injector.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.event.ZhuliData;

import dagger.MembersInjector;

import rx.Observable;

import javax.inject.Provider;

public final class EventJoinListActivity_MembersInjector
        implements MembersInjector<EventJoinListActivity> {
    private final Provider<Observable<ZhuliData>> mEventJoinListObservableProvider;

    public EventJoinListActivity_MembersInjector(
            Provider<Observable<ZhuliData>> mEventJoinListObservableProvider) {
        this.mEventJoinListObservableProvider = mEventJoinListObservableProvider;
    }

    public static MembersInjector<EventJoinListActivity> create(
            Provider<Observable<ZhuliData>> mEventJoinListObservableProvider) {
        return new EventJoinListActivity_MembersInjector(mEventJoinListObservableProvider);
    }

    @Override
    public void injectMembers(EventJoinListActivity instance) {
        // Rejects a null target before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mEventJoinListObservable = mEventJoinListObservableProvider.get();
    }

}
