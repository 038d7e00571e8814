/*
 * Dagger factory over a ZixunDetailService: get() calls getKeywords() and returns its Observable
 * as is, with no caching between calls.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.zixun.KeywordsData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides ZixunDetailService.getKeywords() to ZixunComponent. */
public final class KeywordsDataFactory implements Factory<Observable<KeywordsData>> {
  private final ZixunDetailService module;

  public KeywordsDataFactory(ZixunDetailService module) {
    this.module = module;
  }

  @Override
  public Observable<KeywordsData> get() {
    return module.getKeywords();
  }

  /**
   * Equivalent to the public constructor; either way the service is stored unchecked.
   */
  public static KeywordsDataFactory create(ZixunDetailService module) {
    return new KeywordsDataFactory(module);
  }
}
