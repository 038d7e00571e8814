/*
 * Fills a ShopCartActivity with three Observables: one of GetUpdateShopCartRes, one of
 * ShopCartData and one of GetDelShopCartRes. The providers arrive through the constructor or
 * create and are only stored there. injectMembers throws for a null activity; otherwise it calls
 * get() on each provider in turn and assigns the results directly to the activity's fields, which
 * therefore must be visible within this package.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.shop.GetDelShopCartRes;
import com.teldatec.teldatec.data.model.shop.GetUpdateShopCartRes;
import com.teldatec.teldatec.data.model.shop.ShopCartData;

import rx.Observable;

import javax.inject.Provider;

public final class ShopCartActivity_MembersInjector implements MembersInjector<ShopCartActivity> {
  private final Provider<Observable<GetUpdateShopCartRes>> mGetUpdateShopCartResObservableProvider;

  private final Provider<Observable<ShopCartData>> mShopCartDataObservableProvider;

  private final Provider<Observable<GetDelShopCartRes>> mGetDelShopCartResObservableProvider;

  public ShopCartActivity_MembersInjector(
      Provider<Observable<GetUpdateShopCartRes>> mGetUpdateShopCartResObservableProvider,
      Provider<Observable<ShopCartData>> mShopCartDataObservableProvider,
      Provider<Observable<GetDelShopCartRes>> mGetDelShopCartResObservableProvider) {
    this.mGetUpdateShopCartResObservableProvider = mGetUpdateShopCartResObservableProvider;
    this.mShopCartDataObservableProvider = mShopCartDataObservableProvider;
    this.mGetDelShopCartResObservableProvider = mGetDelShopCartResObservableProvider;
  }

  /**
   * Static factory that forwards the three providers unchanged to a new injector.
   */
  public static MembersInjector<ShopCartActivity> create(
      Provider<Observable<GetUpdateShopCartRes>> mGetUpdateShopCartResObservableProvider,
      Provider<Observable<ShopCartData>> mShopCartDataObservableProvider,
      Provider<Observable<GetDelShopCartRes>> mGetDelShopCartResObservableProvider) {
    return new ShopCartActivity_MembersInjector(mGetUpdateShopCartResObservableProvider, mShopCartDataObservableProvider, mGetDelShopCartResObservableProvider);
  }

  @Override
  public void injectMembers(ShopCartActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows the GetUpdateShopCartRes, ShopCartData, GetDelShopCartRes order, so an
    // exception from one get() stops the later fields from being set in this call.
    instance.mGetUpdateShopCartResObservable = mGetUpdateShopCartResObservableProvider.get();
    instance.mShopCartDataObservable = mShopCartDataObservableProvider.get();
    instance.mGetDelShopCartResObservable = mGetDelShopCartResObservableProvider.get();
  }
}
