package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.banner.BannerList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunService.getZixunBanners() to MainComponent. */
public final class BannerListAltFactory implements Factory<Observable<BannerList>> {
  private final ZixunService module;

  public BannerListAltFactory(ZixunService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerList> get() {
    return module.getZixunBanners();
  }

  public static BannerListAltFactory create(ZixunService module) {
    return new BannerListAltFactory(module);
  }
}
