/*
 * Supplies a LikeEventListActivity with its Observable<EventList> by calling the stored provider's
 * get() inside injectMembers and writing the value to the activity field. Nothing is fetched when
 * the injector is built; each injection call fetches once.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.event.EventList;

import rx.Observable;

import javax.inject.Provider;

public final class LikeEventListActivity_MembersInjector
    implements MembersInjector<LikeEventListActivity> {
  private final Provider<Observable<EventList>> mlikeeventlistDataObservableProvider;

  public LikeEventListActivity_MembersInjector(
      Provider<Observable<EventList>> mlikeeventlistDataObservableProvider) {
    this.mlikeeventlistDataObservableProvider = mlikeeventlistDataObservableProvider;
  }

  public static MembersInjector<LikeEventListActivity> create(
      Provider<Observable<EventList>> mlikeeventlistDataObservableProvider) {
    return new LikeEventListActivity_MembersInjector(mlikeeventlistDataObservableProvider);
  }

  @Override
  public void injectMembers(LikeEventListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This runs on every injection, so injecting the same activity twice calls get() twice and the
    // second value wins.
    instance.mlikeeventlistDataObservable = mlikeeventlistDataObservableProvider.get();
  }
}
