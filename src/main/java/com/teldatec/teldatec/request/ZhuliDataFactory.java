/*
 * Dagger binding for Observable<ZhuliData> from one EventService. get() calls getZhuli() with no
 * arguments each time it is asked and caches nothing.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.ZhuliData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getZhuli() to EventComponent. */
public final class ZhuliDataFactory implements Factory<Observable<ZhuliData>> {
  private final EventService module;

  public ZhuliDataFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<ZhuliData> get() {
    return module.getZhuli();
  }

  public static ZhuliDataFactory create(EventService module) {
    return new ZhuliDataFactory(module);
  }
}
