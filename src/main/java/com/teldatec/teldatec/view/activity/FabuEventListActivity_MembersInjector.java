/*
 * Dagger members injector that gives FabuEventListActivity its event list Observable. The single
 * provider is captured at construction or through create, and each injectMembers call asks it
 * again and assigns the result directly to the activity's package-visible field.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.event.EventList;

import dagger.MembersInjector;

import rx.Observable;

import javax.inject.Provider;

public final class FabuEventListActivity_MembersInjector implements MembersInjector<FabuEventListActivity> {

    private final Provider<Observable<EventList>> mfabueventlistDataObservableProvider;

    public FabuEventListActivity_MembersInjector(
            Provider<Observable<EventList>> mfabueventlistDataObservableProvider) {
        this.mfabueventlistDataObservableProvider = mfabueventlistDataObservableProvider;
    }

    public static MembersInjector<FabuEventListActivity> create(
            Provider<Observable<EventList>> mfabueventlistDataObservableProvider) {
        return new FabuEventListActivity_MembersInjector(mfabueventlistDataObservableProvider);
    }

    @Override
    public void injectMembers(FabuEventListActivity instance) {
        // Throws for a null target without asking the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mfabueventlistDataObservable = mfabueventlistDataObservableProvider.get();
    }
}
