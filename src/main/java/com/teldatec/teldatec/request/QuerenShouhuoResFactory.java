/*
 * Dagger factory exposing ShopService.getQuerenShouhuo() as a provider; get() only delegates and
 * keeps nothing between calls.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.GetQuerenShouhuoRes;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getQuerenShouhuo() to ShopComponent. */
public final class QuerenShouhuoResFactory implements Factory<Observable<GetQuerenShouhuoRes>> {
  /**
   * Final service reference set once; a null value is not rejected here and only fails when get()
   * runs.
   */
  private final ShopService module;

  public QuerenShouhuoResFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<GetQuerenShouhuoRes> get() {
    return module.getQuerenShouhuo();
  }

  public static QuerenShouhuoResFactory create(ShopService module) {
    return new QuerenShouhuoResFactory(module);
  }
}
