package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zixun.ZixunData;
import com.teldatec.teldatec.data.model.zixun.ZixunDetail;

import d.d_2;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Three providers, each resolved only when injectMembers runs.
 */
public final class ZixunDetailActivity_MembersInjector
    implements MembersInjector<ZixunDetailActivity> {
  private final Provider<d_2<ZixunData>> zixunObservableProvider;

  private final Provider<d_2<ZixunDetail>> detailObservableProvider;

  /**
   * Uses the same BannerList type as ZhiboActivity's bannerObservable, but through its own
   * provider.
   */
  private final Provider<d_2<BannerList>> zixundetailbannerObservableProvider;

  public ZixunDetailActivity_MembersInjector(Provider<d_2<ZixunData>> zixunObservableProvider, Provider<d_2<ZixunDetail>> detailObservableProvider, Provider<d_2<BannerList>> zixundetailbannerObservableProvider) {
    this.zixunObservableProvider = zixunObservableProvider;
    this.detailObservableProvider = detailObservableProvider;
    this.zixundetailbannerObservableProvider = zixundetailbannerObservableProvider;
  }

  public static MembersInjector<ZixunDetailActivity> create(
      Provider<d_2<ZixunData>> zixunObservableProvider,
      Provider<d_2<ZixunDetail>> detailObservableProvider,
      Provider<d_2<BannerList>> zixundetailbannerObservableProvider) {
    return new ZixunDetailActivity_MembersInjector(
        zixunObservableProvider,
        detailObservableProvider,
        zixundetailbannerObservableProvider);
  }

  @Override
  public void injectMembers(ZixunDetailActivity instance) {
    if (instance == null) {
      // A null instance throws before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows field order. If one get() throws, the fields after it keep their previous
    // values.
    instance.zixunObservable = zixunObservableProvider.get();
    instance.detailObservable = detailObservableProvider.get();
    instance.zixundetailbannerObservable = zixundetailbannerObservableProvider.get();
  }
}
