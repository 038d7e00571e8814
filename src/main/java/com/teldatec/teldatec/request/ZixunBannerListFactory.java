/*
 * Dagger binding for the news banners, Observable<BannerList>, on one ZixunService. Each get()
 * calls getZixunBanners() again; MainActivity builds MainComponent with a ZixunService and injects
 * a field of this type.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.banner.BannerList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunService.getZixunBanners() to MainComponent. */
public final class ZixunBannerListFactory implements Factory<Observable<BannerList>> {
  private final ZixunService module;

  public ZixunBannerListFactory(ZixunService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerList> get() {
    return module.getZixunBanners();
  }

  public static ZixunBannerListFactory create(ZixunService module) {
    return new ZixunBannerListFactory(module);
  }
}
