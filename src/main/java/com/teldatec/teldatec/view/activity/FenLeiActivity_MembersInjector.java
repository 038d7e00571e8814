/*
 * Fills a FenLeiActivity's two Observable fields, one of ShopTypeData and one of ShangpinData,
 * from providers handed in at construction. The providers are only stored until injectMembers
 * runs. That method calls get() on each provider and writes the results straight into the
 * activity's fields, so those fields must be visible within this package.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.shop.ShangpinData;
import com.teldatec.teldatec.data.model.shop.ShopTypeData;

import rx.Observable;

import javax.inject.Provider;

public final class FenLeiActivity_MembersInjector
    implements MembersInjector<FenLeiActivity> {
  private final Provider<Observable<ShopTypeData>> mShopTypeDataObservableProvider;

  private final Provider<Observable<ShangpinData>> mshangpinDataObservableProvider;

  public FenLeiActivity_MembersInjector(
      Provider<Observable<ShopTypeData>> mShopTypeDataObservableProvider,
      Provider<Observable<ShangpinData>> mshangpinDataObservableProvider) {
    this.mShopTypeDataObservableProvider = mShopTypeDataObservableProvider;
    this.mshangpinDataObservableProvider = mshangpinDataObservableProvider;
  }

  public static MembersInjector<FenLeiActivity> create(
      Provider<Observable<ShopTypeData>> mShopTypeDataObservableProvider,
      Provider<Observable<ShangpinData>> mshangpinDataObservableProvider) {
    return new FenLeiActivity_MembersInjector(mShopTypeDataObservableProvider, mshangpinDataObservableProvider);
  }

  @Override
  public void injectMembers(FenLeiActivity instance) {
    // A null target is rejected before any provider is touched, so no get() call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mShopTypeDataObservable = mShopTypeDataObservableProvider.get();
    instance.mshangpinDataObservable = mshangpinDataObservableProvider.get();
  }
}
