/*
 * Dagger factory whose get() forwards to ShopService.getCart() and hands back that Observable as
 * is.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.ShopCartData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getCart() to ShopComponent. */
public final class ShopCartDataFactory implements Factory<Observable<ShopCartData>> {
  private final ShopService module;

  public ShopCartDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<ShopCartData> get() {
    // Called anew on each get(), so each injection reaches the service again.
    return module.getCart();
  }

  public static ShopCartDataFactory create(ShopService module) {
    return new ShopCartDataFactory(module);
  }
}
