/*
 * Sets a FollowEventListActivity's single Observable<EventList> field from a provider held since
 * construction. injectMembers rejects a null activity, then asks the provider for a value on each
 * call and assigns it directly, replacing whatever the field held.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.event.EventList;

import rx.Observable;

import javax.inject.Provider;

public final class FollowEventListActivity_MembersInjector
    implements MembersInjector<FollowEventListActivity> {
  private final Provider<Observable<EventList>> mfolloweventlistDataObservableProvider;

  public FollowEventListActivity_MembersInjector(
      Provider<Observable<EventList>> mfolloweventlistDataObservableProvider) {
    this.mfolloweventlistDataObservableProvider = mfolloweventlistDataObservableProvider;
  }

  public static MembersInjector<FollowEventListActivity> create(
      Provider<Observable<EventList>> mfolloweventlistDataObservableProvider) {
    // Gives the same result as the constructor, as a factory that returns the MembersInjector
    // interface type.
    return new FollowEventListActivity_MembersInjector(mfolloweventlistDataObservableProvider);
  }

  @Override
  public void injectMembers(FollowEventListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mfolloweventlistDataObservable = mfolloweventlistDataObservableProvider.get();
  }
}
