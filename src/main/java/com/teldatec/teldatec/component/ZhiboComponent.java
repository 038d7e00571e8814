/*
 * Builds the members injectors for ZhiboActivity and WebActivity over one ZhiboService. initialize
 * wraps each request factory in a DoubleCheck provider, so each Observable is created at most once
 * per component and reused on later gets. Four of these providers go to the ZhiboActivity injector
 * and one to the WebActivity injector. inject picks the injector by argument type, and the builder
 * falls back to a new ZhiboService when zhiboModule was never called.
 */
package com.teldatec.teldatec.component;

import com.teldatec.teldatec.data.model.banner.Banner;
import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zhibo.ZhiboCategoryData;
import com.teldatec.teldatec.data.model.zhibo.ZhiboData;
import com.teldatec.teldatec.data.model.zhibo.ZhiboZixunData;
import com.teldatec.teldatec.request.BannerFactory;
import com.teldatec.teldatec.request.ZhiboBannerListFactory;
import com.teldatec.teldatec.request.ZhiboCategoryDataFactory;
import com.teldatec.teldatec.request.ZhiboDataFactory;
import com.teldatec.teldatec.request.ZhiboService;
import com.teldatec.teldatec.request.ZhiboZixunDataFactory;
import com.teldatec.teldatec.view.activity.WebActivity;
import com.teldatec.teldatec.view.activity.WebActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.ZhiboActivity;
import com.teldatec.teldatec.view.activity.ZhiboActivity_MembersInjector;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Observable;

/**
 * Injects both ZhiboActivity and WebActivity from one ZhiboService. The two injectors share no
 * provider.
 */
public final class ZhiboComponent implements ZhiboInjector {

  private Provider<Observable<ZhiboData>> zhiboDataProvider;

  private Provider<Observable<ZhiboCategoryData>> zhiboCategoryDataProvider;

  private Provider<Observable<BannerList>> bannerListProvider;

  /**
   * Holds a single-Banner Observable from BannerFactory, distinct from the BannerList provider
   * above; ZhiboActivity receives both.
   */
  private Provider<Observable<Banner>> bannerProvider;

  private MembersInjector<ZhiboActivity> zhiboActivityInjector;

  private Provider<Observable<ZhiboZixunData>> zhiboZixunDataProvider;

  private MembersInjector<WebActivity> webActivityInjector;

  private ZhiboComponent(ZhiboComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ZhiboComponentBuilder builder() {
    return new ZhiboComponentBuilder();
  }

  private void initialize(final ZhiboComponentBuilder builder) {

    // All four ZhiboActivity providers have to be assigned before zhiboActivityInjector is created
    // below. create takes their current values, so a provider assigned afterwards would reach it
    // as null.
    this.zhiboDataProvider = DoubleCheck.provider(ZhiboDataFactory.create(builder.module));

    this.zhiboCategoryDataProvider = DoubleCheck.provider(ZhiboCategoryDataFactory.create(builder.module));

    // The banner list here comes from ZhiboBannerListFactory, not the banner factories used by the
    // other components.
    this.bannerListProvider = DoubleCheck.provider(ZhiboBannerListFactory.create(builder.module));

    this.bannerProvider = DoubleCheck.provider(BannerFactory.create(builder.module));

    // Arguments are matched to create by position: data, category data, banner list, then single
    // banner.
    this.zhiboActivityInjector =
        ZhiboActivity_MembersInjector.create(
            zhiboDataProvider,
            zhiboCategoryDataProvider,
            bannerListProvider,
            bannerProvider);

    this.zhiboZixunDataProvider = DoubleCheck.provider(ZhiboZixunDataFactory.create(builder.module));

    this.webActivityInjector = WebActivity_MembersInjector.create(zhiboZixunDataProvider);
  }

  @Override
  public void inject(ZhiboActivity activity) {
    zhiboActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(WebActivity activity) {
    webActivityInjector.injectMembers(activity);
  }

  public static final class ZhiboComponentBuilder {
    private ZhiboService module;

    private ZhiboComponentBuilder() {}

    /**
     * Returns a ZhiboInjector, so callers see only the inject overloads. Each call creates a new
     * component with its own cached Observables.
     */
    public ZhiboInjector build() {
      if (module == null) {
        this.module = new ZhiboService();
      }
      return new ZhiboComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null argument fails
     * here rather than at build.
     */
    public ZhiboComponentBuilder zhiboModule(ZhiboService zhiboModule) {
      this.module = Preconditions.checkNotNull(zhiboModule);
      return this;
    }
  }
}
