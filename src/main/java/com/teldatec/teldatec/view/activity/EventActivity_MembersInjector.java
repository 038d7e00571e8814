/*
 * Dagger members injector that sets EventActivity's single Observable field from its provider.
 * injectMembers asks the provider again on each call and assigns the result directly to the
 * package-visible field.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.zixun.TabData;

import dagger.MembersInjector;

import rx.Observable;

import javax.inject.Provider;

public final class EventActivity_MembersInjector implements MembersInjector<EventActivity> {
    private final Provider<Observable<TabData>> tabObservableProvider;

    public EventActivity_MembersInjector(
            Provider<Observable<TabData>> tabObservableProvider) {
        this.tabObservableProvider = tabObservableProvider;
    }

    public static MembersInjector<EventActivity> create(
            Provider<Observable<TabData>> tabObservableProvider) {
        return new EventActivity_MembersInjector(
                tabObservableProvider);
    }

    @Override
    public void injectMembers(EventActivity instance) {
        // Throws for a null target before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.tabObservable = tabObservableProvider.get();
    }
}
