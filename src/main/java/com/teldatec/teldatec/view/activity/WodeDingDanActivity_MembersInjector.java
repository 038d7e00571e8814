/*
 * Wires a WodeDingDanActivity with two Observables, one of ShopWodeDingDanData and one of
 * GetQuerenShouhuoRes, from two Providers kept in final fields. The constructor and create take
 * them in that order. injectMembers checks the activity for null and then reads the
 * ShopWodeDingDanData Provider before the GetQuerenShouhuoRes Provider.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.shop.GetQuerenShouhuoRes;
import com.teldatec.teldatec.data.model.shop.ShopWodeDingDanData;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WodeDingDanActivity_MembersInjector
    implements MembersInjector<WodeDingDanActivity> {
  /**
   * Supplies the activity's order-list Observable; it is read once per injectMembers call.
   */
  private final Provider<Observable<ShopWodeDingDanData>> mShopWodeDingDanDataObservableProvider;

  private final Provider<Observable<GetQuerenShouhuoRes>> mGetQuerenShouhuoResObservableProvider;

  public WodeDingDanActivity_MembersInjector(
      Provider<Observable<ShopWodeDingDanData>> mShopWodeDingDanDataObservableProvider,
      Provider<Observable<GetQuerenShouhuoRes>> mGetQuerenShouhuoResObservableProvider) {
    this.mShopWodeDingDanDataObservableProvider = mShopWodeDingDanDataObservableProvider;
    this.mGetQuerenShouhuoResObservableProvider = mGetQuerenShouhuoResObservableProvider;
  }

  public static MembersInjector<WodeDingDanActivity> create(
      Provider<Observable<ShopWodeDingDanData>> mShopWodeDingDanDataObservableProvider,
      Provider<Observable<GetQuerenShouhuoRes>> mGetQuerenShouhuoResObservableProvider) {
    return new WodeDingDanActivity_MembersInjector(
        mShopWodeDingDanDataObservableProvider, mGetQuerenShouhuoResObservableProvider);
  }

  @Override
  public void injectMembers(WodeDingDanActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If this get() throws, mGetQuerenShouhuoResObservable is left unchanged, because the second
    // assignment never runs.
    instance.mShopWodeDingDanDataObservable = mShopWodeDingDanDataObservableProvider.get();
    instance.mGetQuerenShouhuoResObservable = mGetQuerenShouhuoResObservableProvider.get();
  }
}
