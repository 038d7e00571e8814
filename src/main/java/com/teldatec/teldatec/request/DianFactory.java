/*
 * Dagger factory yielding EventService.getDian() from get(); the call is deferred until get()
 * runs, not made at construction.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.Dian;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getDian() to EventComponent. */
public final class DianFactory implements Factory<Observable<Dian>> {
  private final EventService module;

  public DianFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<Dian> get() {
    return module.getDian();
  }

  /**
   * Shorthand for the public constructor with the same service.
   */
  public static DianFactory create(EventService module) {
    return new DianFactory(module);
  }
}
