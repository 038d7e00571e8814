/*
 * Dagger binding for Observable<ZhiboCategoryData> over one ZhiboService. It stores only that
 * service, and every get() calls getZhiboCategories() afresh, so each injection point receives its
 * own call's result.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zhibo.ZhiboCategoryData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZhiboService.getZhiboCategories() to ZhiboComponent. */
public final class ZhiboCategoryDataFactory implements Factory<Observable<ZhiboCategoryData>> {
  private final ZhiboService module;

  public ZhiboCategoryDataFactory(ZhiboService module) {
    this.module = module;
  }

  @Override
  public Observable<ZhiboCategoryData> get() {
    return module.getZhiboCategories();
  }

  public static ZhiboCategoryDataFactory create(ZhiboService module) {
    return new ZhiboCategoryDataFactory(module);
  }
}
