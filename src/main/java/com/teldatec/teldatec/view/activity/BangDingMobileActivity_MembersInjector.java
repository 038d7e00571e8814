/*
 * Dagger members injector that fills three Observable fields of BangDingMobileActivity from
 * matching providers. The providers arrive through the constructor or the static create factory,
 * and the injector keeps them for its whole life. Each injectMembers call asks every provider
 * again, so the activity receives whatever the providers yield at injection time. The fields are
 * assigned directly, which requires them to be visible within this package.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.i.GetBangDingMobileRes;
import com.teldatec.teldatec.data.model.i.GetFaSongYanZhengMaRes;
import com.teldatec.teldatec.data.model.i.GetYanZhengYzmRes;

import dagger.MembersInjector;

import rx.Observable;

import javax.inject.Provider;

public final class BangDingMobileActivity_MembersInjector implements MembersInjector<BangDingMobileActivity> {
  private final Provider<Observable<GetFaSongYanZhengMaRes>>
      mGetFaSongYanZhengMaResObservableProvider;

  private final Provider<Observable<GetBangDingMobileRes>>
      mGetBangDingMobileResObservableProvider;

  private final Provider<Observable<GetYanZhengYzmRes>> mGetYanZhengYzmResObservableProvider;

  public BangDingMobileActivity_MembersInjector(
      Provider<Observable<GetFaSongYanZhengMaRes>> mGetFaSongYanZhengMaResObservableProvider,
      Provider<Observable<GetBangDingMobileRes>> mGetBangDingMobileResObservableProvider,
      Provider<Observable<GetYanZhengYzmRes>> mGetYanZhengYzmResObservableProvider) {
    this.mGetFaSongYanZhengMaResObservableProvider = mGetFaSongYanZhengMaResObservableProvider;
    this.mGetBangDingMobileResObservableProvider = mGetBangDingMobileResObservableProvider;
    this.mGetYanZhengYzmResObservableProvider = mGetYanZhengYzmResObservableProvider;
  }

  /**
   * Factory that only wraps the constructor; it returns the MembersInjector interface type.
   */
  public static MembersInjector<BangDingMobileActivity> create(
      Provider<Observable<GetFaSongYanZhengMaRes>> mGetFaSongYanZhengMaResObservableProvider,
      Provider<Observable<GetBangDingMobileRes>> mGetBangDingMobileResObservableProvider,
      Provider<Observable<GetYanZhengYzmRes>> mGetYanZhengYzmResObservableProvider) {
    return new BangDingMobileActivity_MembersInjector(
        mGetFaSongYanZhengMaResObservableProvider,
        mGetBangDingMobileResObservableProvider,
        mGetYanZhengYzmResObservableProvider);
  }

  @Override
  public void injectMembers(BangDingMobileActivity instance) {
    // Throws before any provider is asked, so a null instance never triggers provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in order; if a provider throws, the fields after it stay unassigned.
    instance.mGetFaSongYanZhengMaResObservable = mGetFaSongYanZhengMaResObservableProvider.get();
    instance.mGetBangDingMobileResObservable = mGetBangDingMobileResObservableProvider.get();
    instance.mGetYanZhengYzmResObservable = mGetYanZhengYzmResObservableProvider.get();
  }

}
