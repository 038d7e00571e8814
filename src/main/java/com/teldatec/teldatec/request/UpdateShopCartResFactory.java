/*
 * Dagger binding for Observable<GetUpdateShopCartRes> on one ShopService. updateCart() is called
 * with no arguments on every get(), so nothing about the cart change is passed in from this
 * factory.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.GetUpdateShopCartRes;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.updateCart() to ShopComponent. */
public final class UpdateShopCartResFactory implements Factory<Observable<GetUpdateShopCartRes>> {
  private final ShopService module;

  public UpdateShopCartResFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<GetUpdateShopCartRes> get() {
    return module.updateCart();
  }

  public static UpdateShopCartResFactory create(ShopService module) {
    return new UpdateShopCartResFactory(module);
  }
}
