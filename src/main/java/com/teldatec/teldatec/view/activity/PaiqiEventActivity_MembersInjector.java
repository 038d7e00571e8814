/*
 * Wires the Observable<PaiqiEventData> into a PaiqiEventActivity. The provider passed in is
 * stored, and injectMembers pulls one value from it per call and assigns it to the activity's
 * field.
 */
package com.teldatec.teldatec.view.activity;

import dagger.MembersInjector;

import com.teldatec.teldatec.data.model.event.PaiqiEventData;

import rx.Observable;

import javax.inject.Provider;

public final class PaiqiEventActivity_MembersInjector
    implements MembersInjector<PaiqiEventActivity> {
  private final Provider<Observable<PaiqiEventData>> mpaiqieventlistDataObservableProvider;

  /**
   * Only stores the provider; get() is not called here, so building the injector fetches nothing.
   */
  public PaiqiEventActivity_MembersInjector(
      Provider<Observable<PaiqiEventData>> mpaiqieventlistDataObservableProvider) {
    this.mpaiqieventlistDataObservableProvider = mpaiqieventlistDataObservableProvider;
  }

  public static MembersInjector<PaiqiEventActivity> create(
      Provider<Observable<PaiqiEventData>> mpaiqieventlistDataObservableProvider) {
    return new PaiqiEventActivity_MembersInjector(mpaiqieventlistDataObservableProvider);
  }

  @Override
  public void injectMembers(PaiqiEventActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mpaiqieventlistDataObservable = mpaiqieventlistDataObservableProvider.get();
  }
}
