/*
 * Dagger factory that provides ShopService.getNewGoods() through get(), passing its Observable
 * through untouched.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.NewShangpinData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getNewGoods() to ShopComponent. */
public final class NewShangpinDataFactory implements Factory<Observable<NewShangpinData>> {
  private final ShopService module;

  public NewShangpinDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<NewShangpinData> get() {
    // Called on each get(); no earlier result is held, so each injection asks the service again.
    return module.getNewGoods();
  }

  public static NewShangpinDataFactory create(ShopService module) {
    return new NewShangpinDataFactory(module);
  }
}
