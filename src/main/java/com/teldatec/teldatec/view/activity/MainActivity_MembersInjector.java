/*
 * Gives a MainActivity its two Observables, one of TabData and one of BannerList. Both providers
 * are kept from construction or create and are queried only inside injectMembers, after the null
 * check.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zixun.TabData;

import rx.Observable;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Observable<TabData>> tabObservableProvider;

  private final Provider<Observable<BannerList>> bannerObservableProvider;

  public MainActivity_MembersInjector(
      Provider<Observable<TabData>> tabObservableProvider,
      Provider<Observable<BannerList>> bannerObservableProvider) {
    this.tabObservableProvider = tabObservableProvider;
    this.bannerObservableProvider = bannerObservableProvider;
  }

  /**
   * Static factory equivalent to calling the constructor with the same two providers.
   */
  public static MembersInjector<MainActivity> create(
      Provider<Observable<TabData>> tabObservableProvider,
      Provider<Observable<BannerList>> bannerObservableProvider) {
    return new MainActivity_MembersInjector(tabObservableProvider, bannerObservableProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, so if the tab provider's get() throws, the banner field is
    // left untouched.
    instance.tabObservable = tabObservableProvider.get();
    instance.bannerObservable = bannerObservableProvider.get();
  }
}
