/*
 * Gives JiJiangEventFragment its PaiqiEventData observable: create or the constructor keeps one
 * provider, and injectMembers writes that provider's value into mpaiqieventlistDataObservable each
 * time the fragment is injected.
 */
package com.teldatec.teldatec.view.fragment;

import com.teldatec.teldatec.data.model.event.PaiqiEventData;

/**
 * Fills JiJiangEventFragment.mpaiqieventlistDataObservable with a fresh provider get() on each
 * injectMembers call.
 */
public final class JiJiangEventFragmentMembersInjector implements dagger.MembersInjector<JiJiangEventFragment> {
    private final javax.inject.Provider<rx.Observable<PaiqiEventData>> eventDataProvider;

    public JiJiangEventFragmentMembersInjector(javax.inject.Provider<rx.Observable<PaiqiEventData>> eventDataProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is accepted
        // here and fails later, at get() inside injectMembers.
        assert eventDataProvider != null;
        this.eventDataProvider = eventDataProvider;
    }

    public static dagger.MembersInjector<JiJiangEventFragment> create(javax.inject.Provider<rx.Observable<PaiqiEventData>> eventDataProvider) {
        return new JiJiangEventFragmentMembersInjector(eventDataProvider);
    }

    @Override
    public void injectMembers(JiJiangEventFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mpaiqieventlistDataObservable = eventDataProvider.get();
    }
}
