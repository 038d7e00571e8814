/*
 * Sets the two Observable fields of a ShopLijiGoumaiActivity, one of GetShopGouMaiJiLuRes and one
 * of ShopKehuDizhiData, from providers held since construction. injectMembers checks for a null
 * activity, then asks each provider once per call and writes the results straight into the
 * activity, so those fields must be at least package-visible.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.shop.GetShopGouMaiJiLuRes;
import com.teldatec.teldatec.data.model.shop.ShopKehuDizhiData;

import rx.Observable;

import javax.inject.Provider;

public final class ShopLijiGoumaiActivity_MembersInjector
    implements MembersInjector<ShopLijiGoumaiActivity> {
  private final Provider<Observable<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider;

  private final Provider<Observable<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider;

  public ShopLijiGoumaiActivity_MembersInjector(
      Provider<Observable<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider,
      Provider<Observable<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider) {
    this.mGetShopGouMaiJiLuResObservableProvider = mGetShopGouMaiJiLuResObservableProvider;
    this.mshopkehudizhidataObservableProvider = mshopkehudizhidataObservableProvider;
  }

  public static MembersInjector<ShopLijiGoumaiActivity> create(
      Provider<Observable<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider,
      Provider<Observable<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider) {
    return new ShopLijiGoumaiActivity_MembersInjector(mGetShopGouMaiJiLuResObservableProvider, mshopkehudizhidataObservableProvider);
  }

  @Override
  public void injectMembers(ShopLijiGoumaiActivity instance) {
    // Checked first so a null target fails with a clear message and neither provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mGetShopGouMaiJiLuResObservable = mGetShopGouMaiJiLuResObservableProvider.get();
    // Assigned second; it is skipped if the GetShopGouMaiJiLuRes provider throws.
    instance.mshopkehudizhidataObservable = mshopkehudizhidataObservableProvider.get();
  }
}
