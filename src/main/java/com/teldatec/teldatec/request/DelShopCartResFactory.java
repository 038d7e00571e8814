/*
 * Dagger factory that turns ShopService.deleteCart() into a provider; get() forwards the call and
 * returns its Observable unchanged.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.GetDelShopCartRes;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.deleteCart() to ShopComponent. */
public final class DelShopCartResFactory implements Factory<Observable<GetDelShopCartRes>> {
  private final ShopService module;

  public DelShopCartResFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<GetDelShopCartRes> get() {
    // Called again on each get(), so nothing from an earlier call is reused.
    return module.deleteCart();
  }

  public static DelShopCartResFactory create(ShopService module) {
    return new DelShopCartResFactory(module);
  }
}
