/*
 * Injects the Observable<GetLoginRes> that a LoginActivity uses, taking it from a provider on each
 * injectMembers call and assigning it directly to the activity's field.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.i.GetLoginRes;

import rx.Observable;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Observable<GetLoginRes>> mGetLoginResObservableProvider;

  public LoginActivity_MembersInjector(
      Provider<Observable<GetLoginRes>> mGetLoginResObservableProvider) {
    this.mGetLoginResObservableProvider = mGetLoginResObservableProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<Observable<GetLoginRes>> mGetLoginResObservableProvider) {
    return new LoginActivity_MembersInjector(mGetLoginResObservableProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Throws NullPointerException for a null activity, with a message naming the cause, instead of
    // letting the field write fail.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mGetLoginResObservable = mGetLoginResObservableProvider.get();
  }
}
