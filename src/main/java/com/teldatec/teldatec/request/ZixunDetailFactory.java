/*
 * Dagger binding for Observable<ZixunDetail> on one ZixunDetailService. get() passes no item id,
 * so the detail fetched is whatever getZixunDetail() picks on its own; nothing is cached between
 * calls.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zixun.ZixunDetail;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunDetailService.getZixunDetail() to ZixunComponent. */
public final class ZixunDetailFactory implements Factory<Observable<ZixunDetail>> {
  private final ZixunDetailService module;

  public ZixunDetailFactory(ZixunDetailService module) {
    this.module = module;
  }

  @Override
  public Observable<ZixunDetail> get() {
    return module.getZixunDetail();
  }

  public static ZixunDetailFactory create(ZixunDetailService module) {
    return new ZixunDetailFactory(module);
  }
}
