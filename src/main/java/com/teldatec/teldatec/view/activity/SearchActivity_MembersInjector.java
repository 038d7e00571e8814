/*
 * Injects the two Observables a SearchActivity reads, one of ZixunData and one of KeywordsData.
 * The providers passed to the constructor or to create are held unchanged. Each injectMembers call
 * asks both for a value, zixun first, and assigns them to the activity.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.zixun.KeywordsData;
import com.teldatec.teldatec.data.model.zixun.ZixunData;

import rx.Observable;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<Observable<ZixunData>> zixunObservableProvider;

  private final Provider<Observable<KeywordsData>> mKeywordsDataObservableProvider;

  public SearchActivity_MembersInjector(
      Provider<Observable<ZixunData>> zixunObservableProvider,
      Provider<Observable<KeywordsData>> mKeywordsDataObservableProvider) {
    this.zixunObservableProvider = zixunObservableProvider;
    this.mKeywordsDataObservableProvider = mKeywordsDataObservableProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<Observable<ZixunData>> zixunObservableProvider,
      Provider<Observable<KeywordsData>> mKeywordsDataObservableProvider) {
    return new SearchActivity_MembersInjector(zixunObservableProvider, mKeywordsDataObservableProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A null activity fails here with a NullPointerException, before either provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.zixunObservable = zixunObservableProvider.get();
    instance.mKeywordsDataObservable = mKeywordsDataObservableProvider.get();
  }
}
