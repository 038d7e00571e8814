/*
 * Dagger factory that maps get() onto EventService.submitInfo() and returns its Observable
 * untouched.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.gongyong.ResTishi;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.submitInfo() to EventComponent. */
public final class ResTishiFactory implements Factory<Observable<ResTishi>> {
  private final EventService module;

  public ResTishiFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<ResTishi> get() {
    return module.submitInfo();
  }

  /**
   * Same as the public constructor; both bind one service for the factory's lifetime.
   */
  public static ResTishiFactory create(EventService module) {
    return new ResTishiFactory(module);
  }
}
