/*
 * Injects OneFragment with two observables, one of Index and one of ID, each taken from its own
 * provider held since construction; a single injectMembers call fills both fields.
 */
package com.teldatec.teldatec.view.fragment;

import com.teldatec.teldatec.data.model.one.ID;
import com.teldatec.teldatec.data.model.one.Index;

public final class OneFragmentMembersInjector implements dagger.MembersInjector<OneFragment> {
    private final javax.inject.Provider<rx.Observable<Index>> indexProvider;

    private final javax.inject.Provider<rx.Observable<ID>> idProvider;

    public OneFragmentMembersInjector(
            javax.inject.Provider<rx.Observable<Index>> indexProvider, javax.inject.Provider<rx.Observable<ID>> idProvider) {
        assert indexProvider != null;
        this.indexProvider = indexProvider;
        assert idProvider != null;
        this.idProvider = idProvider;
    }

    public static dagger.MembersInjector<OneFragment> create(
            javax.inject.Provider<rx.Observable<Index>> indexProvider, javax.inject.Provider<rx.Observable<ID>> idProvider) {
        return new OneFragmentMembersInjector(indexProvider, idProvider);
    }

    @Override
    public void injectMembers(OneFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Index is fetched and assigned first; if indexProvider.get() throws, neither field
        // changes, and if idProvider.get() throws, only indexObservable has been replaced.
        instance.indexObservable = indexProvider.get();
        instance.idObservable = idProvider.get();
    }
}
