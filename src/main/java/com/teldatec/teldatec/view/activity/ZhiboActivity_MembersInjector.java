/*
 * Wires a ZhiboActivity with four Observables, of ZhiboData, ZhiboCategoryData, BannerList and
 * Banner, each taken from its own Provider stored at construction. create forwards its arguments
 * to the constructor unchanged and in the same order. injectMembers rejects a null activity and
 * then fills the fields in declaration order. Two of the four deal with banner models, so their
 * fields are the ones to check when moving or renaming.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.banner.Banner;
import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zhibo.ZhiboCategoryData;
import com.teldatec.teldatec.data.model.zhibo.ZhiboData;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ZhiboActivity_MembersInjector
    implements MembersInjector<ZhiboActivity> {
  private final Provider<Observable<ZhiboData>> zhiboObservableProvider;

  private final Provider<Observable<ZhiboCategoryData>> zhiboCategoryDataObservableProvider;

  private final Provider<Observable<BannerList>> bannerObservableProvider;

  /**
   * This provider yields Observable<Banner>, while bannerObservableProvider yields Observable<BannerList>. Keep
   * the two apart when editing.
   */
  private final Provider<Observable<Banner>> jijiangzhiboObservableProvider;

  /**
   * All four element types differ, so the compiler catches any reordering of arguments, including
   * bannerObservableProvider and jijiangzhiboObservableProvider.
   */
  public ZhiboActivity_MembersInjector(Provider<Observable<ZhiboData>> zhiboObservableProvider, Provider<Observable<ZhiboCategoryData>> zhiboCategoryDataObservableProvider, Provider<Observable<BannerList>> bannerObservableProvider, Provider<Observable<Banner>> jijiangzhiboObservableProvider) {
    this.zhiboObservableProvider = zhiboObservableProvider;
    this.zhiboCategoryDataObservableProvider = zhiboCategoryDataObservableProvider;
    this.bannerObservableProvider = bannerObservableProvider;
    this.jijiangzhiboObservableProvider = jijiangzhiboObservableProvider;
  }

  public static MembersInjector<ZhiboActivity> create(
      Provider<Observable<ZhiboData>> zhiboObservableProvider,
      Provider<Observable<ZhiboCategoryData>> zhiboCategoryDataObservableProvider,
      Provider<Observable<BannerList>> bannerObservableProvider,
      Provider<Observable<Banner>> jijiangzhiboObservableProvider) {
    return new ZhiboActivity_MembersInjector(
        zhiboObservableProvider,
        zhiboCategoryDataObservableProvider,
        bannerObservableProvider,
        jijiangzhiboObservableProvider);
  }

  @Override
  public void injectMembers(ZhiboActivity instance) {
    // The null check comes before any get(), so a null activity triggers none of the four
    // Providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.zhiboObservable = zhiboObservableProvider.get();
    instance.zhiboCategoryDataObservable = zhiboCategoryDataObservableProvider.get();
    // bannerObservable holds the list form, Observable<BannerList>, while the next line stores the
    // single Banner Observable.
    instance.bannerObservable = bannerObservableProvider.get();
    // Assigned last: if any earlier get() throws, this field keeps its previous value.
    instance.jijiangzhiboObservable = jijiangzhiboObservableProvider.get();
  }
}
