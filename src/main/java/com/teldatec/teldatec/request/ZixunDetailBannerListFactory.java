/*
 * Dagger binding for Observable<BannerList> on one ZixunDetailService. It shares its type with the
 * other banner factories, so it must sit in a component that binds no second BannerList; get()
 * calls getBanners() each time.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.banner.BannerList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunDetailService.getBanners() to ZixunComponent. */
public final class ZixunDetailBannerListFactory implements Factory<Observable<BannerList>> {
  private final ZixunDetailService module;

  public ZixunDetailBannerListFactory(ZixunDetailService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerList> get() {
    return module.getBanners();
  }

  public static ZixunDetailBannerListFactory create(ZixunDetailService module) {
    return new ZixunDetailBannerListFactory(module);
  }
}
