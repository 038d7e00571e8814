/*
 * Dagger factory whose get() forwards to EventService.getBannerFanZan() and returns that
 * Observable untouched.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.BannerFanZan;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getBannerFanZan() to EventComponent. */
public final class BannerFanZanFactory implements Factory<Observable<BannerFanZan>> {
  /**
   * Final and set once in the constructor, so one factory always talks to the same service
   * instance.
   */
  private final EventService module;

  public BannerFanZanFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<BannerFanZan> get() {
    return module.getBannerFanZan();
  }

  public static BannerFanZanFactory create(EventService module) {
    return new BannerFanZanFactory(module);
  }
}
