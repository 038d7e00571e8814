/*
 * Dagger factory supplying ShopService.getGoods() via get(), with the service call deferred until
 * a value is requested.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.ShangpinData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getGoods() to ShopComponent. */
public final class ShangpinDataFactory implements Factory<Observable<ShangpinData>> {
  private final ShopService module;

  public ShangpinDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<ShangpinData> get() {
    // Invoked on every get(); nothing is stored between calls.
    return module.getGoods();
  }

  public static ShangpinDataFactory create(ShopService module) {
    return new ShangpinDataFactory(module);
  }
}
