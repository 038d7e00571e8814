/*
 * Dagger provider over a ShopService: get() forwards to addToCart() and returns its Observable
 * without change.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.GetAddShopCartRes;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.addToCart() to ShopComponent. */
public final class AddShopCartResFactory implements Factory<Observable<GetAddShopCartRes>> {
  private final ShopService module;

  /**
   * No null check: a null module only fails once get() runs.
   */
  public AddShopCartResFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<GetAddShopCartRes> get() {
    // Called anew per injection; no result is kept.
    return module.addToCart();
  }

  public static AddShopCartResFactory create(ShopService module) {
    return new AddShopCartResFactory(module);
  }
}
