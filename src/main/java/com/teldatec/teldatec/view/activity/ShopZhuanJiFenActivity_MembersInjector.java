/*
 * Gives a ShopZhuanJiFenActivity its Observables of ZhuanjifenViewData and GetRenwujiluRes. The
 * constructor and create only store the two providers. The work happens in injectMembers, which
 * rejects null and then pulls one value from each provider per call, ZhuanjifenViewData first.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.shop.GetRenwujiluRes;
import com.teldatec.teldatec.data.model.shop.ZhuanjifenViewData;

import rx.Observable;

import javax.inject.Provider;

public final class ShopZhuanJiFenActivity_MembersInjector
    implements MembersInjector<ShopZhuanJiFenActivity> {
  private final Provider<Observable<ZhuanjifenViewData>> zhuanjifenviewdataObservableProvider;

  private final Provider<Observable<GetRenwujiluRes>> mGetRenwujiluResObservableProvider;

  public ShopZhuanJiFenActivity_MembersInjector(
      Provider<Observable<ZhuanjifenViewData>> zhuanjifenviewdataObservableProvider,
      Provider<Observable<GetRenwujiluRes>> mGetRenwujiluResObservableProvider) {
    this.zhuanjifenviewdataObservableProvider = zhuanjifenviewdataObservableProvider;
    this.mGetRenwujiluResObservableProvider = mGetRenwujiluResObservableProvider;
  }

  /**
   * Same as calling the constructor; parameter order is ZhuanjifenViewData then GetRenwujiluRes.
   */
  public static MembersInjector<ShopZhuanJiFenActivity> create(
      Provider<Observable<ZhuanjifenViewData>> zhuanjifenviewdataObservableProvider,
      Provider<Observable<GetRenwujiluRes>> mGetRenwujiluResObservableProvider) {
    return new ShopZhuanJiFenActivity_MembersInjector(zhuanjifenviewdataObservableProvider, mGetRenwujiluResObservableProvider);
  }

  @Override
  public void injectMembers(ShopZhuanJiFenActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.zhuanjifenviewdataObservable = zhuanjifenviewdataObservableProvider.get();
    // Set only after the ZhuanjifenViewData field, so a failure in that provider leaves this one
    // unchanged; calling injectMembers again replaces both values.
    instance.mGetRenwujiluResObservable = mGetRenwujiluResObservableProvider.get();
  }
}
