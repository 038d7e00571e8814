/*
 * Dagger factory that keeps one ShopService and returns its getGoodsView() Observable from get()
 * without change or caching.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.ShangpinViewData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getGoodsView() to ShopComponent. */
public final class ShangpinViewDataFactory implements Factory<Observable<ShangpinViewData>> {
  /**
   * Set once in the constructor and not null-checked; a null service fails only when get() is
   * called.
   */
  private final ShopService module;

  public ShangpinViewDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<ShangpinViewData> get() {
    return module.getGoodsView();
  }

  public static ShangpinViewDataFactory create(ShopService module) {
    return new ShangpinViewDataFactory(module);
  }
}
