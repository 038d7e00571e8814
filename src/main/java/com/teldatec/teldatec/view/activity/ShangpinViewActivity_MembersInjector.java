/*
 * Provides a ShangpinViewActivity with an Observable<GetAddShopCartRes> and an
 * Observable<ShangpinViewData>. Construction only stores the two providers. injectMembers checks
 * for null, then takes one value from each provider and writes it directly into the activity, so
 * the target fields must be reachable from this package.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.shop.GetAddShopCartRes;
import com.teldatec.teldatec.data.model.shop.ShangpinViewData;

import rx.Observable;

import javax.inject.Provider;

public final class ShangpinViewActivity_MembersInjector
    implements MembersInjector<ShangpinViewActivity> {
  private final Provider<Observable<GetAddShopCartRes>> mGetAddShopCartResObservableProvider;

  private final Provider<Observable<ShangpinViewData>> shangpinviewdataObservableProvider;

  public ShangpinViewActivity_MembersInjector(
      Provider<Observable<GetAddShopCartRes>> mGetAddShopCartResObservableProvider,
      Provider<Observable<ShangpinViewData>> shangpinviewdataObservableProvider) {
    this.mGetAddShopCartResObservableProvider = mGetAddShopCartResObservableProvider;
    this.shangpinviewdataObservableProvider = shangpinviewdataObservableProvider;
  }

  /**
   * Factory that builds a new injector on every call; it keeps no shared instance.
   */
  public static MembersInjector<ShangpinViewActivity> create(
      Provider<Observable<GetAddShopCartRes>> mGetAddShopCartResObservableProvider,
      Provider<Observable<ShangpinViewData>> shangpinviewdataObservableProvider) {
    return new ShangpinViewActivity_MembersInjector(mGetAddShopCartResObservableProvider, shangpinviewdataObservableProvider);
  }

  @Override
  public void injectMembers(ShangpinViewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Set before the ShangpinViewData field; if this get() throws, this call changes neither
    // field.
    instance.mGetAddShopCartResObservable = mGetAddShopCartResObservableProvider.get();
    instance.shangpinviewdataObservable = shangpinviewdataObservableProvider.get();
  }
}
