/*
 * Hands JinXingEventFragment its EventList observable through one stored provider, the same
 * provider for every fragment this injector serves.
 */
package com.teldatec.teldatec.view.fragment;

import com.teldatec.teldatec.data.model.event.EventList;

/**
 * Fills JinXingEventFragment.mEventListObservable with a fresh provider get() on each injectMembers
 * call.
 */
public final class JinXingEventFragmentMembersInjector implements dagger.MembersInjector<JinXingEventFragment> {
    private final javax.inject.Provider<rx.Observable<EventList>> eventDataProvider;

    public JinXingEventFragmentMembersInjector(javax.inject.Provider<rx.Observable<EventList>> eventDataProvider) {
        // The check is skipped when assertions are off, so a null provider then shows up as a
        // NullPointerException on the first injectMembers call.
        assert eventDataProvider != null;
        this.eventDataProvider = eventDataProvider;
    }

    public static dagger.MembersInjector<JinXingEventFragment> create(javax.inject.Provider<rx.Observable<EventList>> eventDataProvider) {
        return new JinXingEventFragmentMembersInjector(eventDataProvider);
    }

    @Override
    public void injectMembers(JinXingEventFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mEventListObservable = eventDataProvider.get();
    }
}
