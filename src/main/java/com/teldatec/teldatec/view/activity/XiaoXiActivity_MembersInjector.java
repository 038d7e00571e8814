/*
 * Gives an XiaoXiActivity its mXiaoxiDataObservable, an Observable<XiaoxiData>, from the Provider
 * passed to the constructor or create. injectMembers throws NullPointerException for a null
 * activity, then calls get() once.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.i.XiaoxiData;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class XiaoXiActivity_MembersInjector
    implements MembersInjector<XiaoXiActivity> {
  private final Provider<Observable<XiaoxiData>> mXiaoxiDataObservableProvider;

  public XiaoXiActivity_MembersInjector(
      Provider<Observable<XiaoxiData>> mXiaoxiDataObservableProvider) {
    this.mXiaoxiDataObservableProvider = mXiaoxiDataObservableProvider;
  }

  public static MembersInjector<XiaoXiActivity> create(
      Provider<Observable<XiaoxiData>> mXiaoxiDataObservableProvider) {
    return new XiaoXiActivity_MembersInjector(mXiaoxiDataObservableProvider);
  }

  @Override
  public void injectMembers(XiaoXiActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to injectMembers replaces the field with a new get() result.
    instance.mXiaoxiDataObservable = mXiaoxiDataObservableProvider.get();
  }
}
