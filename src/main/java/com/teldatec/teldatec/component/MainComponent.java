/*
 * Wires a MainActivity's members from one ZixunService. initialize wraps two factory providers,
 * for TabData and BannerList Observables, in DoubleCheck, so each Observable is built at most once
 * per component. It then hands both providers to the MainActivity members injector, which inject
 * calls. The builder supplies the service and creates a default one when none was set.
 */
package com.teldatec.teldatec.component;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zixun.TabData;
import com.teldatec.teldatec.request.TabDataFactory;
import com.teldatec.teldatec.request.ZixunBannerListFactory;
import com.teldatec.teldatec.request.ZixunService;
import com.teldatec.teldatec.view.activity.MainActivity;
import com.teldatec.teldatec.view.activity.MainActivity_MembersInjector;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Observable;

/**
 * Builds only a MainActivity injector, from TabDataFactory and ZixunBannerListFactory over
 * ZixunService. ZixunComponent builds another MainActivity injector from ZixunDetailTabDataFactory
 * and ZixunDetailBannerListFactory, with separate providers.
 */
public final class MainComponent implements MainActivityInjector {
  private Provider<Observable<TabData>> tabDataProvider;

  private Provider<Observable<BannerList>> bannerListProvider;

  private MembersInjector<MainActivity> mainActivityInjector;

  private MainComponent(MainComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static MainComponentBuilder builder() {
    return new MainComponentBuilder();
  }

  private void initialize(final MainComponentBuilder builder) {

    // Both providers must be assigned before the injector below is created, because create
    // captures the fields' current values; an injector created first would receive nulls.
    this.tabDataProvider = DoubleCheck.provider(TabDataFactory.create(builder.module));

    this.bannerListProvider = DoubleCheck.provider(ZixunBannerListFactory.create(builder.module));

    this.mainActivityInjector =
        MainActivity_MembersInjector.create(tabDataProvider, bannerListProvider);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityInjector.injectMembers(activity);
  }

  public static final class MainComponentBuilder {
    private ZixunService module;

    private MainComponentBuilder() {}

    /**
     * Returns the interface type, so callers see only inject. Calling build twice yields two
     * components with separate cached Observables but the same module.
     */
    public MainActivityInjector build() {
      if (module == null) {
        this.module = new ZixunService();
      }
      return new MainComponent(this);
    }

    public MainComponentBuilder mainModule(ZixunService mainModule) {
      this.module = Preconditions.checkNotNull(mainModule);
      return this;
    }
  }
}
