/*
 * Dagger binding for Observable<ZixunData> on one ZixunDetailService. Each get() calls
 * getZixunList() with no arguments and stores no result, so repeated injections each get the
 * Observable of a separate call.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zixun.ZixunData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunDetailService.getZixunList() to ZixunComponent. */
public final class ZixunDataFactory implements Factory<Observable<ZixunData>> {
  private final ZixunDetailService module;

  public ZixunDataFactory(ZixunDetailService module) {
    this.module = module;
  }

  @Override
  public Observable<ZixunData> get() {
    return module.getZixunList();
  }

  public static ZixunDataFactory create(ZixunDetailService module) {
    return new ZixunDataFactory(module);
  }
}
