package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.shop.GetShopGouMaiJiLuRes;
import com.teldatec.teldatec.data.model.shop.ShopCartData;
import com.teldatec.teldatec.data.model.shop.ShopKehuDizhiData;

import d.d_2;

import javax.inject.Provider;

/**
 * Sets ShopCartJieSuanActivity's three fields directly, so each must remain non-private.
 */
public final class ShopCartJieSuanActivity_MembersInjector
    implements MembersInjector<ShopCartJieSuanActivity> {
  private final Provider<d_2<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider;

  private final Provider<d_2<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider;

  private final Provider<d_2<ShopCartData>> mShopCartDataObservableProvider;

  public ShopCartJieSuanActivity_MembersInjector(
      Provider<d_2<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider,
      Provider<d_2<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider,
      Provider<d_2<ShopCartData>> mShopCartDataObservableProvider) {
    this.mGetShopGouMaiJiLuResObservableProvider = mGetShopGouMaiJiLuResObservableProvider;
    this.mshopkehudizhidataObservableProvider = mshopkehudizhidataObservableProvider;
    this.mShopCartDataObservableProvider = mShopCartDataObservableProvider;
  }

  /**
   * Same as calling the constructor. All three provider types differ, so a misordered call does
   * not compile.
   */
  public static MembersInjector<ShopCartJieSuanActivity> create(
      Provider<d_2<GetShopGouMaiJiLuRes>> mGetShopGouMaiJiLuResObservableProvider,
      Provider<d_2<ShopKehuDizhiData>> mshopkehudizhidataObservableProvider,
      Provider<d_2<ShopCartData>> mShopCartDataObservableProvider) {
    return new ShopCartJieSuanActivity_MembersInjector(mGetShopGouMaiJiLuResObservableProvider, mshopkehudizhidataObservableProvider, mShopCartDataObservableProvider);
  }

  @Override
  public void injectMembers(ShopCartJieSuanActivity instance) {
    // A null target is rejected before any provider's get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters only on failure: a throw from a later get() leaves earlier fields already
    // replaced.
    instance.mGetShopGouMaiJiLuResObservable = mGetShopGouMaiJiLuResObservableProvider.get();
    instance.mshopkehudizhidataObservable = mshopkehudizhidataObservableProvider.get();
    instance.mShopCartDataObservable = mShopCartDataObservableProvider.get();
  }
}
