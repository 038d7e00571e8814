/*
 * Dagger factory providing ShopService.getTaskRecords(); get() forwards the call and returns the
 * Observable as the service built it.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.GetRenwujiluRes;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getTaskRecords() to ShopComponent. */
public final class RenwujiluResFactory implements Factory<Observable<GetRenwujiluRes>> {
  private final ShopService module;

  public RenwujiluResFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<GetRenwujiluRes> get() {
    // No caching: every get() reaches the service again.
    return module.getTaskRecords();
  }

  public static RenwujiluResFactory create(ShopService module) {
    return new RenwujiluResFactory(module);
  }
}
