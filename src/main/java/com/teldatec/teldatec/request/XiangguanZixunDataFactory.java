/*
 * Dagger binding for Observable<XiangguanZixunData> on one ZixunDetailService. Each get() calls
 * getXiangguanZixun() without arguments and keeps no result, so two injections issue two calls and
 * nothing here picks a particular item.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zixun.XiangguanZixunData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunDetailService.getXiangguanZixun() to ZixunComponent. */
public final class XiangguanZixunDataFactory implements Factory<Observable<XiangguanZixunData>> {
  private final ZixunDetailService module;

  public XiangguanZixunDataFactory(ZixunDetailService module) {
    this.module = module;
  }

  @Override
  public Observable<XiangguanZixunData> get() {
    return module.getXiangguanZixun();
  }

  public static XiangguanZixunDataFactory create(ZixunDetailService module) {
    return new XiangguanZixunDataFactory(module);
  }
}
