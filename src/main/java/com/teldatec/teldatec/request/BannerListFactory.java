/*
 * Dagger factory exposing ShopService.getBanners() as an injectable Observable; the service call
 * happens inside get(), not at construction.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.banner.BannerList;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getBanners() to ShopComponent. */
public final class BannerListFactory implements Factory<Observable<BannerList>> {
  private final ShopService module;

  public BannerListFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerList> get() {
    // Invoked on every get(), so repeated injections call the service again.
    return module.getBanners();
  }

  public static BannerListFactory create(ShopService module) {
    return new BannerListFactory(module);
  }
}
