package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zixun.TabData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunDetailService.getTabs() to ZixunComponent. */
public final class TabDataFactory2 implements Factory<Observable<TabData>> {
  private final ZixunDetailService module;

  public TabDataFactory2(ZixunDetailService module) {
    this.module = module;
  }

  @Override
  public Observable<TabData> get() {
    return module.getTabs();
  }

  public static TabDataFactory2 create(ZixunDetailService module) {
    return new TabDataFactory2(module);
  }
}
