/*
 * Sets the single Observable field that a join-list adapter uses for its boost request, taking it
 * from a provider given at construction; create is a static factory that does the same as the
 * constructor.
 */
package com.teldatec.teldatec.adapter.event;

import com.teldatec.teldatec.data.model.event.AddTuiJianZhiShu;

import dagger.MembersInjector;

import rx.Observable;

import javax.inject.Provider;

/**
 * Sets the join-list adapter's boost request field.
 */
public final class EventJoinListMembersInjector
        implements MembersInjector<MultipleItemQuickAdapterForEventJoinList> {
    private final Provider<Observable<AddTuiJianZhiShu>> appaddtuijianzhishuObservableProvider;

    public EventJoinListMembersInjector(
            Provider<Observable<AddTuiJianZhiShu>> appaddtuijianzhishuObservableProvider) {
        this.appaddtuijianzhishuObservableProvider = appaddtuijianzhishuObservableProvider;
    }

    public static MembersInjector<MultipleItemQuickAdapterForEventJoinList> create(
            Provider<Observable<AddTuiJianZhiShu>> appaddtuijianzhishuObservableProvider) {
        return new EventJoinListMembersInjector(appaddtuijianzhishuObservableProvider);
    }

    @Override
    public void injectMembers(MultipleItemQuickAdapterForEventJoinList instance) {
        // A null adapter is rejected before the provider is asked, so that case never triggers
        // provider work.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every call, so each adapter gets whatever the provider returns
        // at that moment.
        instance.appaddtuijianzhishuObservable = appaddtuijianzhishuObservableProvider.get();
    }
}
