/*
 * Sets StoryFragment.riBaoObservable from one stored provider, overwriting any earlier value on
 * each injectMembers call.
 */
package com.teldatec.teldatec.view.fragment;

import com.teldatec.teldatec.data.model.ribao.RiBao;

public final class StoryFragmentMembersInjector implements dagger.MembersInjector<StoryFragment> {
    private final javax.inject.Provider<rx.Observable<RiBao>> riBaoProvider;

    public StoryFragmentMembersInjector(javax.inject.Provider<rx.Observable<RiBao>> riBaoProvider) {
        // Checked only when assertions are enabled; a null provider otherwise fails at get() in
        // injectMembers.
        assert riBaoProvider != null;
        this.riBaoProvider = riBaoProvider;
    }

    public static dagger.MembersInjector<StoryFragment> create(javax.inject.Provider<rx.Observable<RiBao>> riBaoProvider) {
        return new StoryFragmentMembersInjector(riBaoProvider);
    }

    @Override
    public void injectMembers(StoryFragment instance) {
        // Thrown before get(), so the provider is not consulted for a null fragment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.riBaoObservable = riBaoProvider.get();
    }
}
