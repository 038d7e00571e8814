/*
 * Dagger binding for Observable<TabData> on one ZixunDetailService. TabDataFactory binds the same
 * type from ZixunService, so the two must live in different components; each get() calls getTabs()
 * anew.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zixun.TabData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunDetailService.getTabs() to ZixunComponent. */
public final class ZixunDetailTabDataFactory implements Factory<Observable<TabData>> {
  private final ZixunDetailService module;

  public ZixunDetailTabDataFactory(ZixunDetailService module) {
    this.module = module;
  }

  @Override
  public Observable<TabData> get() {
    return module.getTabs();
  }

  public static ZixunDetailTabDataFactory create(ZixunDetailService module) {
    return new ZixunDetailTabDataFactory(module);
  }
}
