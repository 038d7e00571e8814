/*
 * Dagger factory around an EventService whose get() simply returns addTuiJianZhiShu(), so the
 * Observable's behaviour is entirely the service's.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.AddTuiJianZhiShu;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.addTuiJianZhiShu() to EventComponent. */
public final class AddTuiJianZhiShuFactory implements Factory<Observable<AddTuiJianZhiShu>> {
  private final EventService module;

  public AddTuiJianZhiShuFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<AddTuiJianZhiShu> get() {
    // Runs on every get(); this class keeps no state beyond the final module reference.
    return module.addTuiJianZhiShu();
  }

  public static AddTuiJianZhiShuFactory create(EventService module) {
    return new AddTuiJianZhiShuFactory(module);
  }
}
