/*
 * Sets the zixunObservable field of a WebActivity to an Observable<ZhiboZixunData> taken from the
 * stored Provider. create is a static shortcut for the constructor, and injectMembers throws
 * NullPointerException on a null activity before the Provider is read.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.zhibo.ZhiboZixunData;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WebActivity_MembersInjector
    implements MembersInjector<WebActivity> {
  private final Provider<Observable<ZhiboZixunData>> zixunObservableProvider;

  public WebActivity_MembersInjector(
      Provider<Observable<ZhiboZixunData>> zixunObservableProvider) {
    this.zixunObservableProvider = zixunObservableProvider;
  }

  public static MembersInjector<WebActivity> create(
      Provider<Observable<ZhiboZixunData>> zixunObservableProvider) {
    return new WebActivity_MembersInjector(zixunObservableProvider);
  }

  @Override
  public void injectMembers(WebActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target field has to be visible from this package and typed Observable<ZhiboZixunData> to
    // match the Provider.
    instance.zixunObservable = zixunObservableProvider.get();
  }
}
