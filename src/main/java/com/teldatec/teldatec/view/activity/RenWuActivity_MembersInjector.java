/*
 * Fills a RenWuActivity's BannerList and RenwuData Observable fields from two providers.
 * injectMembers rejects null, then calls get() on the banner provider before the RenwuData
 * provider. It writes each result straight into the matching field, which requires those fields to
 * be visible in this package.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.shop.RenwuData;

import rx.Observable;

import javax.inject.Provider;

public final class RenWuActivity_MembersInjector implements MembersInjector<RenWuActivity> {
  private final Provider<Observable<BannerList>> bannerObservableProvider;

  private final Provider<Observable<RenwuData>> mRenwuDataObservableProvider;

  public RenWuActivity_MembersInjector(
      Provider<Observable<BannerList>> bannerObservableProvider,
      Provider<Observable<RenwuData>> mRenwuDataObservableProvider) {
    this.bannerObservableProvider = bannerObservableProvider;
    this.mRenwuDataObservableProvider = mRenwuDataObservableProvider;
  }

  public static MembersInjector<RenWuActivity> create(
      Provider<Observable<BannerList>> bannerObservableProvider,
      Provider<Observable<RenwuData>> mRenwuDataObservableProvider) {
    return new RenWuActivity_MembersInjector(bannerObservableProvider, mRenwuDataObservableProvider);
  }

  @Override
  public void injectMembers(RenWuActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bannerObservable = bannerObservableProvider.get();
    // Reached only after the banner field is set; an exception from the banner provider leaves
    // this field unassigned.
    instance.mRenwuDataObservable = mRenwuDataObservableProvider.get();
  }
}
