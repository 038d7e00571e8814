/*
 * Dagger factory that wraps an EventService and yields getBannerZan() from get(), with no
 * transformation or caching in between.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.BannerZan;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getBannerZan() to EventComponent. */
public final class BannerZanFactory implements Factory<Observable<BannerZan>> {
  /**
   * No null check is made here; a null module fails only once get() runs.
   */
  private final EventService module;

  public BannerZanFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerZan> get() {
    return module.getBannerZan();
  }

  public static BannerZanFactory create(EventService module) {
    return new BannerZanFactory(module);
  }
}
