/*
 * Supplies JieShuEventFragment with an EventList observable: create or the constructor keeps one
 * provider, and each injectMembers call stores that provider's get() result in the fragment's
 * eventObservable.
 */
package com.teldatec.teldatec.view.fragment;

import com.teldatec.teldatec.data.model.event.EventList;

public final class JieShuEventFragmentMembersInjector implements dagger.MembersInjector<JieShuEventFragment> {
    private final javax.inject.Provider<rx.Observable<EventList>> eventDataProvider;

    public JieShuEventFragmentMembersInjector(javax.inject.Provider<rx.Observable<EventList>> eventDataProvider) {
        assert eventDataProvider != null;
        this.eventDataProvider = eventDataProvider;
    }

    public static dagger.MembersInjector<JieShuEventFragment> create(javax.inject.Provider<rx.Observable<EventList>> eventDataProvider) {
        return new JieShuEventFragmentMembersInjector(eventDataProvider);
    }

    @Override
    public void injectMembers(JieShuEventFragment instance) {
        // A null fragment is rejected before the provider is asked for a value, so get() is not
        // called for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventObservable = eventDataProvider.get();
    }
}
