/*
 * Dagger binding for Observable<ShopTypeData> backed by one ShopService. get() forwards to
 * getCategories() on every call and stores nothing, so repeated injections each trigger their own
 * call.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.ShopTypeData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getCategories() to ShopComponent. */
public final class ShopTypeDataFactory implements Factory<Observable<ShopTypeData>> {
  private final ShopService module;

  public ShopTypeDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<ShopTypeData> get() {
    return module.getCategories();
  }

  public static ShopTypeDataFactory create(ShopService module) {
    return new ShopTypeDataFactory(module);
  }
}
