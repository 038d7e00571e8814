/*
 * Wires a ZixunDetailActivity with three Observables, of ZixunData, ZixunDetail and BannerList,
 * from Providers stored in final fields. injectMembers rejects a null activity and then reads each
 * Provider once, in declaration order. The field names zixunObservable and detailObservable also
 * appear on WebActivity and StoryDetailActivity, but there they hold Observables of ZhiboZixunData
 * and StoryDetail, so a change to one activity's field does not carry over to the others.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zixun.ZixunData;
import com.teldatec.teldatec.data.model.zixun.ZixunDetail;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ZixunDetailActivity_MembersInjector
    implements MembersInjector<ZixunDetailActivity> {
  private final Provider<Observable<ZixunData>> zixunObservableProvider;

  private final Provider<Observable<ZixunDetail>> detailObservableProvider;

  private final Provider<Observable<BannerList>> zixundetailbannerObservableProvider;

  /**
   * The three Providers are stored as given, and nothing is read until injectMembers runs.
   */
  public ZixunDetailActivity_MembersInjector(Provider<Observable<ZixunData>> zixunObservableProvider, Provider<Observable<ZixunDetail>> detailObservableProvider, Provider<Observable<BannerList>> zixundetailbannerObservableProvider) {
    this.zixunObservableProvider = zixunObservableProvider;
    this.detailObservableProvider = detailObservableProvider;
    this.zixundetailbannerObservableProvider = zixundetailbannerObservableProvider;
  }

  public static MembersInjector<ZixunDetailActivity> create(
      Provider<Observable<ZixunData>> zixunObservableProvider,
      Provider<Observable<ZixunDetail>> detailObservableProvider,
      Provider<Observable<BannerList>> zixundetailbannerObservableProvider) {
    return new ZixunDetailActivity_MembersInjector(
        zixunObservableProvider,
        detailObservableProvider,
        zixundetailbannerObservableProvider);
  }

  @Override
  public void injectMembers(ZixunDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // ZixunData here differs from the ZhiboZixunData that WebActivity's zixunObservable receives.
    instance.zixunObservable = zixunObservableProvider.get();
    instance.detailObservable = detailObservableProvider.get();
    // Uses the same BannerList element type as ZhiboActivity's bannerObservable, but takes it from
    // a separate Provider.
    instance.zixundetailbannerObservable = zixundetailbannerObservableProvider.get();
  }
}
