/*
 * Dagger binding for Observable<ZhiboZixunData> over one ZhiboService. Each get() invokes
 * getZhiboZixun() again rather than reusing an earlier Observable, as the factory holds no state
 * beyond the service.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zhibo.ZhiboZixunData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZhiboService.getZhiboZixun() to ZhiboComponent. */
public final class ZhiboZixunDataFactory implements Factory<Observable<ZhiboZixunData>> {
  private final ZhiboService module;

  public ZhiboZixunDataFactory(ZhiboService module) {
    this.module = module;
  }

  @Override
  public Observable<ZhiboZixunData> get() {
    return module.getZhiboZixun();
  }

  public static ZhiboZixunDataFactory create(ZhiboService module) {
    return new ZhiboZixunDataFactory(module);
  }
}
