package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.banner.BannerList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunDetailService.getBanners() to ZixunComponent. */
public final class BannerListFactory2 implements Factory<Observable<BannerList>> {
  private final ZixunDetailService module;

  public BannerListFactory2(ZixunDetailService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerList> get() {
    return module.getBanners();
  }

  public static BannerListFactory2 create(ZixunDetailService module) {
    return new BannerListFactory2(module);
  }
}
