/*
 * Fills the detailObservable field of a StoryDetailActivity with an Observable<StoryDetail> taken
 * from the one Provider stored at construction. The Provider is read only when a method injects:
 * injectMembers first checks the target for null, while the static injectDetailObservable writes
 * the field with no such check.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.ribao.StoryDetail;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StoryDetailActivity_MembersInjector
    implements MembersInjector<StoryDetailActivity> {
  private final Provider<Observable<StoryDetail>> detailObservableProvider;

  public StoryDetailActivity_MembersInjector(
      Provider<Observable<StoryDetail>> detailObservableProvider) {
    this.detailObservableProvider = detailObservableProvider;
  }

  public static MembersInjector<StoryDetailActivity> create(
      Provider<Observable<StoryDetail>> detailObservableProvider) {
    return new StoryDetailActivity_MembersInjector(detailObservableProvider);
  }

  @Override
  public void injectMembers(StoryDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call runs get() again, so injecting the same activity twice replaces the field with
    // whatever the Provider returns the second time.
    instance.detailObservable = detailObservableProvider.get();
  }

  public static void injectDetailObservable(
      StoryDetailActivity instance, Provider<Observable<StoryDetail>> detailObservableProvider) {
    // A null instance here fails on the field write with a plain NullPointerException, without the
    // message used in injectMembers.
    instance.detailObservable = detailObservableProvider.get();
  }
}
