/*
 * Dagger binding for Observable<TabData> from one ZixunService. Each get() calls getZixunTabs()
 * again and caches nothing, so every injected field gets the result of its own call.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zixun.TabData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunService.getZixunTabs() to MainComponent. */
public final class TabDataFactory implements Factory<Observable<TabData>> {
  private final ZixunService module;

  public TabDataFactory(ZixunService module) {
    this.module = module;
  }

  @Override
  public Observable<TabData> get() {
    return module.getZixunTabs();
  }

  public static TabDataFactory create(ZixunService module) {
    return new TabDataFactory(module);
  }
}
