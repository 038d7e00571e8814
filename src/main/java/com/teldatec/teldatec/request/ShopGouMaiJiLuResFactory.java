/*
 * Dagger factory that provides ShopService.submitOrder() through get(); it adds no logic, so the
 * Observable is exactly what the service returns.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.GetShopGouMaiJiLuRes;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.submitOrder() to ShopComponent. */
public final class ShopGouMaiJiLuResFactory implements Factory<Observable<GetShopGouMaiJiLuRes>> {
  private final ShopService module;

  public ShopGouMaiJiLuResFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<GetShopGouMaiJiLuRes> get() {
    return module.submitOrder();
  }

  /**
   * Static equivalent of the public constructor; the service it receives is used for every later
   * get().
   */
  public static ShopGouMaiJiLuResFactory create(ShopService module) {
    return new ShopGouMaiJiLuResFactory(module);
  }
}
