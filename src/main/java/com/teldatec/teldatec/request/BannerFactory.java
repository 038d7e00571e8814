/*
 * Dagger factory that supplies ZhiboService.getBanner() results; each get() call delegates afresh
 * and nothing is cached.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.banner.Banner;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZhiboService.getBanner() to ZhiboComponent. */
public final class BannerFactory implements Factory<Observable<Banner>> {
  private final ZhiboService module;

  public BannerFactory(ZhiboService module) {
    this.module = module;
  }

  @Override
  public Observable<Banner> get() {
    return module.getBanner();
  }

  /**
   * Static equivalent of the public constructor, taking the same single service.
   */
  public static BannerFactory create(ZhiboService module) {
    return new BannerFactory(module);
  }
}
