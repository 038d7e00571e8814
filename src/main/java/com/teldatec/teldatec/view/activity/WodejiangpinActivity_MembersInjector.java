/*
 * Wires a WodejiangpinActivity with an Observable<JiangpinData> and an Observable<GetJiangpin>,
 * each from its own Provider stored at construction. injectMembers rejects a null activity and
 * then fills the JiangpinData field first and the GetJiangpin field second.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.jiangpin.GetJiangpin;
import com.teldatec.teldatec.data.model.jiangpin.JiangpinData;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WodejiangpinActivity_MembersInjector
    implements MembersInjector<WodejiangpinActivity> {
  private final Provider<Observable<JiangpinData>> mJiangpinDataObservableProvider;

  private final Provider<Observable<GetJiangpin>> mGetJiangpinObservableProvider;

  /**
   * The two Provider types differ, so the compiler catches swapped arguments here and in create.
   */
  public WodejiangpinActivity_MembersInjector(
      Provider<Observable<JiangpinData>> mJiangpinDataObservableProvider,
      Provider<Observable<GetJiangpin>> mGetJiangpinObservableProvider) {
    this.mJiangpinDataObservableProvider = mJiangpinDataObservableProvider;
    this.mGetJiangpinObservableProvider = mGetJiangpinObservableProvider;
  }

  public static MembersInjector<WodejiangpinActivity> create(
      Provider<Observable<JiangpinData>> mJiangpinDataObservableProvider,
      Provider<Observable<GetJiangpin>> mGetJiangpinObservableProvider) {
    return new WodejiangpinActivity_MembersInjector(
        mJiangpinDataObservableProvider, mGetJiangpinObservableProvider);
  }

  @Override
  public void injectMembers(WodejiangpinActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters only for failures: an exception from this get() leaves mGetJiangpinObservable
    // unset.
    instance.mJiangpinDataObservable = mJiangpinDataObservableProvider.get();
    instance.mGetJiangpinObservable = mGetJiangpinObservableProvider.get();
  }
}
