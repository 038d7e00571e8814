/*
 * Dagger factory whose get() returns ShopService.getEliteGoods() without change, so request
 * behaviour belongs to the service alone.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.JingpinData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getEliteGoods() to ShopComponent. */
public final class JingpinDataFactory implements Factory<Observable<JingpinData>> {
  /**
   * Fixed at construction; one factory always uses the same service.
   */
  private final ShopService module;

  public JingpinDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<JingpinData> get() {
    return module.getEliteGoods();
  }

  public static JingpinDataFactory create(ShopService module) {
    return new JingpinDataFactory(module);
  }
}
