/*
 * Hands an XiangguanZixunActivity its Observable<XiangguanZixunData> from one stored Provider. The
 * Provider is read only inside injectMembers, once per call, after a null activity has been turned
 * away with a NullPointerException.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.zixun.XiangguanZixunData;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Writes mXiangguanZixunDataObservable directly. The activity needs a non-private field of exactly
 * this Observable type in this package.
 */
public final class XiangguanZixunActivity_MembersInjector
    implements MembersInjector<XiangguanZixunActivity> {
  private final Provider<Observable<XiangguanZixunData>> mXiangguanZixunDataObservableProvider;

  public XiangguanZixunActivity_MembersInjector(
      Provider<Observable<XiangguanZixunData>> mXiangguanZixunDataObservableProvider) {
    this.mXiangguanZixunDataObservableProvider = mXiangguanZixunDataObservableProvider;
  }

  public static MembersInjector<XiangguanZixunActivity> create(
      Provider<Observable<XiangguanZixunData>> mXiangguanZixunDataObservableProvider) {
    return new XiangguanZixunActivity_MembersInjector(mXiangguanZixunDataObservableProvider);
  }

  @Override
  public void injectMembers(XiangguanZixunActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field receives exactly what get() returns, with no wrapping.
    instance.mXiangguanZixunDataObservable = mXiangguanZixunDataObservableProvider.get();
  }
}
