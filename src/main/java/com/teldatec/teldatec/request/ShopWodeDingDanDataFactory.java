/*
 * Dagger binding for Observable<ShopWodeDingDanData>. The factory keeps only the ShopService it
 * was built with and forwards each get() to getMyOrders(), so every injection makes a separate
 * call.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.ShopWodeDingDanData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getMyOrders() to ShopComponent. */
public final class ShopWodeDingDanDataFactory implements Factory<Observable<ShopWodeDingDanData>> {
  private final ShopService module;

  public ShopWodeDingDanDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<ShopWodeDingDanData> get() {
    return module.getMyOrders();
  }

  public static ShopWodeDingDanDataFactory create(ShopService module) {
    return new ShopWodeDingDanDataFactory(module);
  }
}
