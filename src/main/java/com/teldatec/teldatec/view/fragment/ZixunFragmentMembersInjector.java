/*
 * Injects ZixunFragment with a ZixunData observable and a BannerList observable, each from its own
 * provider kept since construction; injectMembers fills both in one call.
 */
package com.teldatec.teldatec.view.fragment;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zixun.ZixunData;

public final class ZixunFragmentMembersInjector implements dagger.MembersInjector<ZixunFragment> {
    private final javax.inject.Provider<rx.Observable<ZixunData>> zixunProvider;

    private final javax.inject.Provider<rx.Observable<BannerList>> bannerProvider;

    public ZixunFragmentMembersInjector(
            javax.inject.Provider<rx.Observable<ZixunData>> zixunProvider,
            javax.inject.Provider<rx.Observable<BannerList>> bannerProvider) {
        // Both asserts run only with assertions enabled; without them null providers pass here and
        // the first injectMembers call throws.
        assert zixunProvider != null;
        this.zixunProvider = zixunProvider;
        assert bannerProvider != null;
        this.bannerProvider = bannerProvider;
    }

    public static dagger.MembersInjector<ZixunFragment> create(
            javax.inject.Provider<rx.Observable<ZixunData>> zixunProvider,
            javax.inject.Provider<rx.Observable<BannerList>> bannerProvider) {
        return new ZixunFragmentMembersInjector(zixunProvider, bannerProvider);
    }

    @Override
    public void injectMembers(ZixunFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // zixunObservable is assigned before bannerObservable; if the zixun provider throws,
        // neither field changes.
        instance.zixunObservable = zixunProvider.get();
        instance.bannerObservable = bannerProvider.get();
    }
}
