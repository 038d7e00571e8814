/*
 * Injects a ShopCartJieSuanActivity with Observables of GetShopGouMaiJiLuRes, ShopKehuDizhiData
 * and ShopCartData. The first two types match those of ShopLijiGoumaiActivity's injector and the
 * third matches ShopCartActivity's, yet each injector keeps its own references to the providers it
 * is given. injectMembers rejects a null activity and then assigns one value from each provider.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.shop.GetShopGouMaiJiLuRes;
import com.teldatec.teldatec.data.model.shop.ShopCartData;
import com.teldatec.teldatec.data.model.shop.ShopKehuDizhiData;

import rx.Observable;

import javax.inject.Provider;

public final class ShopCartJieSuanActivity_MembersInjector
    implements MembersInjector<ShopCartJieSuanActivity> {
  private final Provider<Observable<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider;

  private final Provider<Observable<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider;

  private final Provider<Observable<ShopCartData>> mShopCartDataObservableProvider;

  /**
   * Stores the providers without calling them; nothing is fetched until injectMembers.
   */
  public ShopCartJieSuanActivity_MembersInjector(
      Provider<Observable<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider,
      Provider<Observable<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider,
      Provider<Observable<ShopCartData>> mShopCartDataObservableProvider) {
    this.mGetShopGouMaiJiLuResObservableProvider = mGetShopGouMaiJiLuResObservableProvider;
    this.mshopkehudizhidataObservableProvider = mshopkehudizhidataObservableProvider;
    this.mShopCartDataObservableProvider = mShopCartDataObservableProvider;
  }

  /**
   * Returns a new injector each time, typed as the MembersInjector interface.
   */
  public static MembersInjector<ShopCartJieSuanActivity> create(
      Provider<Observable<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider,
      Provider<Observable<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider,
      Provider<Observable<ShopCartData>> mShopCartDataObservableProvider) {
    return new ShopCartJieSuanActivity_MembersInjector(mGetShopGouMaiJiLuResObservableProvider, mshopkehudizhidataObservableProvider, mShopCartDataObservableProvider);
  }

  @Override
  public void injectMembers(ShopCartJieSuanActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order, each from its own get() call, so a throw partway
    // leaves the remaining fields as they were.
    instance.mGetShopGouMaiJiLuResObservable = mGetShopGouMaiJiLuResObservableProvider.get();
    instance.mshopkehudizhidataObservable = mshopkehudizhidataObservableProvider.get();
    instance.mShopCartDataObservable = mShopCartDataObservableProvider.get();
  }
}
