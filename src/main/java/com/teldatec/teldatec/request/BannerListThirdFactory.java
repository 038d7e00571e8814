package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.banner.BannerList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZhiboService.getBannerList() to ZhiboComponent. */
public final class BannerListThirdFactory implements Factory<Observable<BannerList>> {
  private final ZhiboService module;

  public BannerListThirdFactory(ZhiboService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerList> get() {
    return module.getBannerList();
  }

  public static BannerListThirdFactory create(ZhiboService module) {
    return new BannerListThirdFactory(module);
  }
}
