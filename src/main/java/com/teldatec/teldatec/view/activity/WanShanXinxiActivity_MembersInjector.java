/*
 * Gives a WanShanXinxiActivity its mGetWanShanXinXiResObservable field, an
 * Observable<GetWanShanXinXiRes>, from the one Provider passed to the constructor or to create.
 * injectMembers refuses a null activity with a NullPointerException and otherwise calls get() once
 * per call.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.i.GetWanShanXinXiRes;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WanShanXinxiActivity_MembersInjector
    implements MembersInjector<WanShanXinxiActivity> {
  private final Provider<Observable<GetWanShanXinXiRes>> mGetWanShanXinXiResObservableProvider;

  public WanShanXinxiActivity_MembersInjector(
      Provider<Observable<GetWanShanXinXiRes>> mGetWanShanXinXiResObservableProvider) {
    this.mGetWanShanXinXiResObservableProvider = mGetWanShanXinXiResObservableProvider;
  }

  public static MembersInjector<WanShanXinxiActivity> create(
      Provider<Observable<GetWanShanXinXiRes>> mGetWanShanXinXiResObservableProvider) {
    return new WanShanXinxiActivity_MembersInjector(mGetWanShanXinXiResObservableProvider);
  }

  @Override
  public void injectMembers(WanShanXinxiActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injecting the same activity again overwrites this field with a new get() result.
    instance.mGetWanShanXinXiResObservable = mGetWanShanXinXiResObservableProvider.get();
  }
}
