/*
 * Dagger binding for Observable<ZhuanjifenViewData> on one ShopService. The factory only passes
 * calls through: every get() calls getPointsView() anew, so two injected fields mean two separate
 * calls.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.shop.ZhuanjifenViewData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ShopService.getPointsView() to ShopComponent. */
public final class ZhuanjifenViewDataFactory implements Factory<Observable<ZhuanjifenViewData>> {
  private final ShopService module;

  public ZhuanjifenViewDataFactory(ShopService module) {
    this.module = module;
  }

  @Override
  public Observable<ZhuanjifenViewData> get() {
    return module.getPointsView();
  }

  public static ZhuanjifenViewDataFactory create(ShopService module) {
    return new ZhuanjifenViewDataFactory(module);
  }
}
