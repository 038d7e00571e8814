/*
 * Dagger factory forwarding get() to EventService.getPaiqiEvent(); the call waits until a value is
 * requested rather than running at construction.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.PaiqiEventData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getPaiqiEvent() to EventComponent. */
public final class PaiqiEventDataFactory implements Factory<Observable<PaiqiEventData>> {
  private final EventService module;

  public PaiqiEventDataFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<PaiqiEventData> get() {
    return module.getPaiqiEvent();
  }

  /**
   * Static shorthand for the public constructor, with the same single argument.
   */
  public static PaiqiEventDataFactory create(EventService module) {
    return new PaiqiEventDataFactory(module);
  }
}
