/*
 * Dagger factory mapping get() onto EventService.getCommentList(); it only forwards the call and
 * keeps the service as its sole state.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.CommentData;
import dagger.internal.Factory;
import rx.Observable;

/** Provides EventService.getCommentList() to EventComponent. */
public final class CommentDataFactory implements Factory<Observable<CommentData>> {
  private final EventService module;

  public CommentDataFactory(EventService module) {
    this.module = module;
  }

  @Override
  public Observable<CommentData> get() {
    return module.getCommentList();
  }

  /**
   * Same result as calling the public constructor directly.
   */
  public static CommentDataFactory create(EventService module) {
    return new CommentDataFactory(module);
  }
}
