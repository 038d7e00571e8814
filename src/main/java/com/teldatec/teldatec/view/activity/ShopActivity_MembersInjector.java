/*
 * Injects three Observables into a ShopActivity, of JingpinData, NewShangpinData and BannerList.
 * The three providers are captured at construction and left alone until injectMembers, which
 * rejects a null activity and then fills the fields in declaration order. Each call fetches a
 * value from every provider, so repeated injection replaces all three fields.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.shop.JingpinData;
import com.teldatec.teldatec.data.model.shop.NewShangpinData;

import rx.Observable;

import javax.inject.Provider;

public final class ShopActivity_MembersInjector implements MembersInjector<ShopActivity> {
  private final Provider<Observable<JingpinData>> mJingpinDataObservableProvider;

  private final Provider<Observable<NewShangpinData>> newshangpindataObservableProvider;

  private final Provider<Observable<BannerList>> bannerObservableProvider;

  /**
   * Parameter order is JingpinData, NewShangpinData, BannerList, and create forwards them in that
   * same order.
   */
  public ShopActivity_MembersInjector(
      Provider<Observable<JingpinData>> mJingpinDataObservableProvider,
      Provider<Observable<NewShangpinData>> newshangpindataObservableProvider,
      Provider<Observable<BannerList>> bannerObservableProvider) {
    this.mJingpinDataObservableProvider = mJingpinDataObservableProvider;
    this.newshangpindataObservableProvider = newshangpindataObservableProvider;
    this.bannerObservableProvider = bannerObservableProvider;
  }

  public static MembersInjector<ShopActivity> create(
      Provider<Observable<JingpinData>> mJingpinDataObservableProvider,
      Provider<Observable<NewShangpinData>> newshangpindataObservableProvider,
      Provider<Observable<BannerList>> bannerObservableProvider) {
    return new ShopActivity_MembersInjector(mJingpinDataObservableProvider, newshangpindataObservableProvider, bannerObservableProvider);
  }

  @Override
  public void injectMembers(ShopActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mJingpinDataObservable = mJingpinDataObservableProvider.get();
    instance.newshangpindataObservable = newshangpindataObservableProvider.get();
    // The banner field is set last, so a failure in either earlier get() leaves it with its
    // previous value.
    instance.bannerObservable = bannerObservableProvider.get();
  }
}
