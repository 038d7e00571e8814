/*
 * Dagger binding for Observable<ZhiboData> over one ZhiboService. get() forwards to
 * getZhiboList(), with no arguments, every time and keeps no earlier result.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zhibo.ZhiboData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZhiboService.getZhiboList() to ZhiboComponent. */
public final class ZhiboDataFactory implements Factory<Observable<ZhiboData>> {
  private final ZhiboService module;

  public ZhiboDataFactory(ZhiboService module) {
    this.module = module;
  }

  @Override
  public Observable<ZhiboData> get() {
    return module.getZhiboList();
  }

  public static ZhiboDataFactory create(ZhiboService module) {
    return new ZhiboDataFactory(module);
  }
}
