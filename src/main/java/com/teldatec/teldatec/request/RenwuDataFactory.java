/*
 * Dagger factory whose get() returns ShopService.getTasks() unchanged, calling it afresh on each
 * request.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.RenwuData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getTasks() to ShopComponent. */
public final class RenwuDataFactory implements Factory<Observable<RenwuData>> {
  /**
   * The factory's only state, fixed by the constructor and never reassigned.
   */
  private final ShopService module;

  public RenwuDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<RenwuData> get() {
    return module.getTasks();
  }

  public static RenwuDataFactory create(ShopService module) {
    return new RenwuDataFactory(module);
  }
}
