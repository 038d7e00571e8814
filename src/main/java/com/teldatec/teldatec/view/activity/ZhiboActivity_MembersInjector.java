package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.banner.Banner;
import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zhibo.ZhiboCategoryData;
import com.teldatec.teldatec.data.model.zhibo.ZhiboData;

import d.d_2;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Four providers, all resolved in injectMembers and none at construction.
 */
public final class ZhiboActivity_MembersInjector
    implements MembersInjector<ZhiboActivity> {
  private final Provider<d_2<ZhiboData>> zhiboObservableProvider;

  private final Provider<d_2<ZhiboCategoryData>> zhiboCategoryDataObservableProvider;

  private final Provider<d_2<BannerList>> bannerObservableProvider;

  /**
   * This provider yields d_2<Banner>, while bannerObservableProvider yields d_2<BannerList>. Keep
   * the two apart when editing.
   */
  private final Provider<d_2<Banner>> jijiangzhiboObservableProvider;

  public ZhiboActivity_MembersInjector(Provider<d_2<ZhiboData>> zhiboObservableProvider, Provider<d_2<ZhiboCategoryData>> zhiboCategoryDataObservableProvider, Provider<d_2<BannerList>> bannerObservableProvider, Provider<d_2<Banner>> jijiangzhiboObservableProvider) {
    this.zhiboObservableProvider = zhiboObservableProvider;
    this.zhiboCategoryDataObservableProvider = zhiboCategoryDataObservableProvider;
    this.bannerObservableProvider = bannerObservableProvider;
    this.jijiangzhiboObservableProvider = jijiangzhiboObservableProvider;
  }

  public static MembersInjector<ZhiboActivity> create(
      Provider<d_2<ZhiboData>> zhiboObservableProvider,
      Provider<d_2<ZhiboCategoryData>> zhiboCategoryDataObservableProvider,
      Provider<d_2<BannerList>> bannerObservableProvider,
      Provider<d_2<Banner>> jijiangzhiboObservableProvider) {
    return new ZhiboActivity_MembersInjector(
        zhiboObservableProvider,
        zhiboCategoryDataObservableProvider,
        bannerObservableProvider,
        jijiangzhiboObservableProvider);
  }

  @Override
  public void injectMembers(ZhiboActivity instance) {
    // Null is rejected before any of the four providers runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order. A throw midway leaves earlier fields set and later ones
    // unchanged.
    instance.zhiboObservable = zhiboObservableProvider.get();
    instance.zhiboCategoryDataObservable = zhiboCategoryDataObservableProvider.get();
    instance.bannerObservable = bannerObservableProvider.get();
    instance.jijiangzhiboObservable = jijiangzhiboObservableProvider.get();
  }
}
