/*
 * Dagger binding for the ZhiboService banner Observable. BannerList is also bound by
 * ZixunBannerListFactory and ZixunDetailBannerListFactory, so only one of them may be bound in any
 * single component.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.banner.BannerList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZhiboService.getBannerList() to ZhiboComponent. */
public final class ZhiboBannerListFactory implements Factory<Observable<BannerList>> {
  private final ZhiboService module;

  public ZhiboBannerListFactory(ZhiboService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerList> get() {
    return module.getBannerList();
  }

  public static ZhiboBannerListFactory create(ZhiboService module) {
    return new ZhiboBannerListFactory(module);
  }
}
