/*
 * Sets the mXiaoxiViewResObservable field of an XiaoxiViewActivity to an Observable<XiaoxiViewRes>
 * obtained from one stored Provider. injectMembers checks the activity for null before reading the
 * Provider, and reads it once per call.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.event.XiaoxiViewRes;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class XiaoxiViewActivity_MembersInjector
    implements MembersInjector<XiaoxiViewActivity> {
  private final Provider<Observable<XiaoxiViewRes>> mXiaoxiViewResObservableProvider;

  public XiaoxiViewActivity_MembersInjector(
      Provider<Observable<XiaoxiViewRes>> mXiaoxiViewResObservableProvider) {
    this.mXiaoxiViewResObservableProvider = mXiaoxiViewResObservableProvider;
  }

  public static MembersInjector<XiaoxiViewActivity> create(
      Provider<Observable<XiaoxiViewRes>> mXiaoxiViewResObservableProvider) {
    return new XiaoxiViewActivity_MembersInjector(mXiaoxiViewResObservableProvider);
  }

  @Override
  public void injectMembers(XiaoxiViewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // XiaoxiViewRes comes from the event model package, unlike XiaoxiData used by XiaoXiActivity,
    // so the two fields are not interchangeable.
    instance.mXiaoxiViewResObservable = mXiaoxiViewResObservableProvider.get();
  }
}
