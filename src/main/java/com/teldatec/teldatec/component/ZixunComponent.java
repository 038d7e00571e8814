/*
 * Builds members injectors for ZixunDetailActivity, ZixunFragment, SearchActivity,
 * XiangguanZixunActivity and MainActivity from one ZixunDetailService. initialize wraps each
 * request factory in a DoubleCheck provider, so each Observable is made at most once per
 * component. Several injectors share providers: zixunDataProvider feeds three of them and
 * bannerListProvider three. The inject overloads delegate to the matching injector, and the
 * builder supplies a default ZixunDetailService when zixunModule was not called.
 */
package com.teldatec.teldatec.component;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.zixun.KeywordsData;
import com.teldatec.teldatec.data.model.zixun.TabData;
import com.teldatec.teldatec.data.model.zixun.XiangguanZixunData;
import com.teldatec.teldatec.data.model.zixun.ZixunData;
import com.teldatec.teldatec.data.model.zixun.ZixunDetail;
import com.teldatec.teldatec.request.ZixunDetailBannerListFactory;
import com.teldatec.teldatec.request.KeywordsDataFactory;
import com.teldatec.teldatec.request.XiangguanZixunDataFactory;
import com.teldatec.teldatec.request.ZixunDataFactory;
import com.teldatec.teldatec.request.ZixunDetailFactory;
import com.teldatec.teldatec.request.ZixunDetailService;
import com.teldatec.teldatec.request.ZixunDetailTabDataFactory;
import com.teldatec.teldatec.view.activity.MainActivity;
import com.teldatec.teldatec.view.activity.MainActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.SearchActivity;
import com.teldatec.teldatec.view.activity.SearchActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.XiangguanZixunActivity;
import com.teldatec.teldatec.view.activity.XiangguanZixunActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.ZixunDetailActivity;
import com.teldatec.teldatec.view.activity.ZixunDetailActivity_MembersInjector;
import com.teldatec.teldatec.view.fragment.ZixunFragment;
import com.teldatec.teldatec.view.fragment.ZixunFragmentMembersInjector;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Observable;

public final class ZixunComponent implements ZixunInjector {

  /**
   * Shared by the ZixunDetailActivity, ZixunFragment and SearchActivity injectors, so all three
   * get the same cached ZixunData Observable from one component.
   */
  private Provider<Observable<ZixunData>> zixunDataProvider;

  private Provider<Observable<ZixunDetail>> zixunDetailProvider;

  /**
   * Built from ZixunDetailBannerListFactory and shared by the ZixunDetailActivity, ZixunFragment
   * and MainActivity injectors.
   */
  private Provider<Observable<BannerList>> bannerListProvider;

  private MembersInjector<ZixunDetailActivity> zixunDetailActivityInjector;

  private MembersInjector<ZixunFragment> zixunFragmentInjector;

  private Provider<Observable<KeywordsData>> keywordsDataProvider;

  private MembersInjector<SearchActivity> searchActivityInjector;

  private Provider<Observable<XiangguanZixunData>> xiangguanZixunDataProvider;

  private MembersInjector<XiangguanZixunActivity> xiangguanZixunActivityInjector;

  private Provider<Observable<TabData>> tabDataProvider;

  private MembersInjector<MainActivity> mainActivityInjector;

  private ZixunComponent(ZixunComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ZixunComponentBuilder builder() {
    return new ZixunComponentBuilder();
  }

  private void initialize(final ZixunComponentBuilder builder) {

    // The three shared providers are created first because the injectors below take them; creating
    // an injector before its provider would pass it a null.
    this.zixunDataProvider = DoubleCheck.provider(ZixunDataFactory.create(builder.module));

    this.zixunDetailProvider = DoubleCheck.provider(ZixunDetailFactory.create(builder.module));

    this.bannerListProvider = DoubleCheck.provider(ZixunDetailBannerListFactory.create(builder.module));

    this.zixunDetailActivityInjector =
        ZixunDetailActivity_MembersInjector.create(
            zixunDataProvider, zixunDetailProvider, bannerListProvider);

    // Receives the same zixunDataProvider and bannerListProvider instances as the
    // ZixunDetailActivity injector above, not new ones.
    this.zixunFragmentInjector =
        ZixunFragmentMembersInjector.create(zixunDataProvider, bannerListProvider);

    this.keywordsDataProvider = DoubleCheck.provider(KeywordsDataFactory.create(builder.module));

    // Pairs the shared zixunDataProvider with the keywords provider created just before it.
    this.searchActivityInjector =
        SearchActivity_MembersInjector.create(zixunDataProvider, keywordsDataProvider);

    this.xiangguanZixunDataProvider = DoubleCheck.provider(XiangguanZixunDataFactory.create(builder.module));

    // Its single provider is used by no other injector here.
    this.xiangguanZixunActivityInjector =
        XiangguanZixunActivity_MembersInjector.create(xiangguanZixunDataProvider);

    // tabDataProvider comes from ZixunDetailTabDataFactory, while MainComponent builds its MainActivity
    // injector from TabDataFactory.
    this.tabDataProvider = DoubleCheck.provider(ZixunDetailTabDataFactory.create(builder.module));

    // Reuses bannerListProvider, so MainActivity members set from this component see the same
    // cached BannerList Observable as ZixunDetailActivity and ZixunFragment.
    this.mainActivityInjector = MainActivity_MembersInjector.create(tabDataProvider, bannerListProvider);
  }

  @Override
  public void inject(ZixunDetailActivity activity) {
    zixunDetailActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ZixunFragment fragment) {
    zixunFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SearchActivity activity) {
    searchActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(XiangguanZixunActivity activity) {
    xiangguanZixunActivityInjector.injectMembers(activity);
  }

  public static final class ZixunComponentBuilder {
    private ZixunDetailService module;

    private ZixunComponentBuilder() {}

    /**
     * Defaults the module only when zixunModule was never called; a module set there is already
     * non-null.
     */
    public ZixunInjector build() {
      if (module == null) {
        this.module = new ZixunDetailService();
      }
      // Each build creates a new component, so cached Observables are not shared between
      // components built from the same builder.
      return new ZixunComponent(this);
    }

    public ZixunComponentBuilder zixunModule(ZixunDetailService zixunModule) {
      this.module = Preconditions.checkNotNull(zixunModule);
      return this;
    }
  }
}
