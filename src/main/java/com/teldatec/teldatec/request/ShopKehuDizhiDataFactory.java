/*
 * Dagger binding for Observable<ShopKehuDizhiData>, wrapping one ShopService. The factory holds no
 * state besides that service, so each get() is a fresh call to it.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.ShopKehuDizhiData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getAddresses() to ShopComponent. */
public final class ShopKehuDizhiDataFactory implements Factory<Observable<ShopKehuDizhiData>> {
  private final ShopService module;

  public ShopKehuDizhiDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<ShopKehuDizhiData> get() {
    // Nothing is cached: two injections mean two calls to getAddresses().
    return module.getAddresses();
  }

  public static ShopKehuDizhiDataFactory create(ShopService module) {
    return new ShopKehuDizhiDataFactory(module);
  }
}
