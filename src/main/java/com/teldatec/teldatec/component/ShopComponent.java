/*
 * Holds the injection graph for the shop activities, all fed by one ShopService. initialize turns
 * each request factory into a DoubleCheck-cached provider of an Observable, then builds one
 * members injector per activity from the providers that activity needs. Each inject overload
 * delegates to the matching injector. Several providers serve more than one activity, so those
 * activities share one cached Observable per component. ShopComponentBuilder fixes the service
 * before construction, creating a default ShopService when none was given, and build hands back
 * only the ShopInjector interface.
 */
package com.teldatec.teldatec.component;

import com.teldatec.teldatec.data.model.banner.BannerList;
import com.teldatec.teldatec.data.model.shop.GetAddShopCartRes;
import com.teldatec.teldatec.data.model.shop.GetDelShopCartRes;
import com.teldatec.teldatec.data.model.shop.GetQuerenShouhuoRes;
import com.teldatec.teldatec.data.model.shop.GetRenwujiluRes;
import com.teldatec.teldatec.data.model.shop.GetShopGouMaiJiLuRes;
import com.teldatec.teldatec.data.model.shop.GetUpdateShopCartRes;
import com.teldatec.teldatec.data.model.shop.JingpinData;
import com.teldatec.teldatec.data.model.shop.NewShangpinData;
import com.teldatec.teldatec.data.model.shop.RenwuData;
import com.teldatec.teldatec.data.model.shop.ShangpinData;
import com.teldatec.teldatec.data.model.shop.ShangpinViewData;
import com.teldatec.teldatec.data.model.shop.ShopCartData;
import com.teldatec.teldatec.data.model.shop.ShopKehuDizhiData;
import com.teldatec.teldatec.data.model.shop.ShopTypeData;
import com.teldatec.teldatec.data.model.shop.ShopWodeDingDanData;
import com.teldatec.teldatec.data.model.shop.ZhuanjifenViewData;
import com.teldatec.teldatec.request.AddShopCartResFactory;
import com.teldatec.teldatec.request.BannerListFactory;
import com.teldatec.teldatec.request.DelShopCartResFactory;
import com.teldatec.teldatec.request.JingpinDataFactory;
import com.teldatec.teldatec.request.NewShangpinDataFactory;
import com.teldatec.teldatec.request.QuerenShouhuoResFactory;
import com.teldatec.teldatec.request.RenwuDataFactory;
import com.teldatec.teldatec.request.RenwujiluResFactory;
import com.teldatec.teldatec.request.ShangpinDataFactory;
import com.teldatec.teldatec.request.ShangpinViewDataFactory;
import com.teldatec.teldatec.request.ShopCartDataFactory;
import com.teldatec.teldatec.request.ShopGouMaiJiLuResFactory;
import com.teldatec.teldatec.request.ShopKehuDizhiDataFactory;
import com.teldatec.teldatec.request.ShopService;
import com.teldatec.teldatec.request.ShopTypeDataFactory;
import com.teldatec.teldatec.request.ShopWodeDingDanDataFactory;
import com.teldatec.teldatec.request.UpdateShopCartResFactory;
import com.teldatec.teldatec.request.ZhuanjifenViewDataFactory;
import com.teldatec.teldatec.view.activity.FenLeiActivity;
import com.teldatec.teldatec.view.activity.FenLeiActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.RenWuActivity;
import com.teldatec.teldatec.view.activity.RenWuActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.ShangpinViewActivity;
import com.teldatec.teldatec.view.activity.ShangpinViewActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.ShopActivity;
import com.teldatec.teldatec.view.activity.ShopActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.ShopCartActivity;
import com.teldatec.teldatec.view.activity.ShopCartActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.ShopCartJieSuanActivity;
import com.teldatec.teldatec.view.activity.ShopCartJieSuanActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.ShopLijiGoumaiActivity;
import com.teldatec.teldatec.view.activity.ShopLijiGoumaiActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.ShopZhuanJiFenActivity;
import com.teldatec.teldatec.view.activity.ShopZhuanJiFenActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.WodeDingDanActivity;
import com.teldatec.teldatec.view.activity.WodeDingDanActivity_MembersInjector;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Observable;

public final class ShopComponent implements ShopInjector {
  /**
   * Set once in initialize and never reassigned. Like every provider field here, it caches the
   * first Observable it produces, so later get calls return that same object.
   */
  private Provider<Observable<JingpinData>> jingpinDataProvider;

  private Provider<Observable<NewShangpinData>> newShangpinDataProvider;

  /**
   * Shared by shopActivityInjector and renWuActivityInjector, so both activity types receive the
   * same cached BannerList Observable from this component.
   */
  private Provider<Observable<BannerList>> bannerListProvider;

  private MembersInjector<ShopActivity> shopActivityInjector;

  private Provider<Observable<GetAddShopCartRes>> getAddShopCartResProvider;

  private Provider<Observable<ShangpinViewData>> shangpinViewDataProvider;

  private MembersInjector<ShangpinViewActivity> shangpinViewActivityInjector;

  private Provider<Observable<RenwuData>> renwuDataProvider;

  private MembersInjector<RenWuActivity> renWuActivityInjector;

  private Provider<Observable<ZhuanjifenViewData>> zhuanjifenViewDataProvider;

  private Provider<Observable<GetRenwujiluRes>> getRenwujiluResProvider;

  private MembersInjector<ShopZhuanJiFenActivity> shopZhuanJiFenActivityInjector;

  private Provider<Observable<ShopTypeData>> shopTypeDataProvider;

  private Provider<Observable<ShangpinData>> shangpinDataProvider;

  private MembersInjector<FenLeiActivity> fenLeiActivityInjector;

  /**
   * Shared by shopLijiGoumaiActivityInjector and shopCartJieSuanActivityInjector, as is
   * shopKehuDizhiDataProvider.
   */
  private Provider<Observable<GetShopGouMaiJiLuRes>> getShopGouMaiJiLuResProvider;

  private Provider<Observable<ShopKehuDizhiData>> shopKehuDizhiDataProvider;

  private MembersInjector<ShopLijiGoumaiActivity> shopLijiGoumaiActivityInjector;

  /**
   * Shared by shopCartJieSuanActivityInjector and shopCartActivityInjector.
   */
  private Provider<Observable<ShopCartData>> shopCartDataProvider;

  private MembersInjector<ShopCartJieSuanActivity> shopCartJieSuanActivityInjector;

  private Provider<Observable<GetUpdateShopCartRes>> getUpdateShopCartResProvider;

  private Provider<Observable<GetDelShopCartRes>> getDelShopCartResProvider;

  private MembersInjector<ShopCartActivity> shopCartActivityInjector;

  private Provider<Observable<ShopWodeDingDanData>> shopWodeDingDanDataProvider;

  private Provider<Observable<GetQuerenShouhuoRes>> getQuerenShouhuoResProvider;

  private MembersInjector<WodeDingDanActivity> wodeDingDanActivityInjector;

  private ShopComponent(ShopComponentBuilder builder) {
    // Only build() calls this constructor, and it passes itself, so builder is not null here.
    assert builder != null;
    // Everything is wired in the constructor, so a ShopComponent is complete as soon as build
    // returns. The Observables behind the DoubleCheck providers are the only things created later,
    // on first get.
    initialize(builder);
  }

  public static ShopComponentBuilder builder() {
    return new ShopComponentBuilder();
  }

  private void initialize(final ShopComponentBuilder builder) {

    // Each provider field has to be set before the injector that takes it is created. create
    // receives the field's value at that moment, so a provider assigned later would reach the
    // injector as null.
    this.jingpinDataProvider = DoubleCheck.provider(JingpinDataFactory.create(builder.module));

    this.newShangpinDataProvider = DoubleCheck.provider(NewShangpinDataFactory.create(builder.module));

    // Assigned once and reused by renWuActivityInjector further down rather than built a second
    // time, so this banner list is cached once for both activities.
    this.bannerListProvider = DoubleCheck.provider(BannerListFactory.create(builder.module));

    this.shopActivityInjector =
        ShopActivity_MembersInjector.create(
            jingpinDataProvider, newShangpinDataProvider, bannerListProvider);

    this.getAddShopCartResProvider = DoubleCheck.provider(AddShopCartResFactory.create(builder.module));

    this.shangpinViewDataProvider = DoubleCheck.provider(ShangpinViewDataFactory.create(builder.module));

    this.shangpinViewActivityInjector =
        ShangpinViewActivity_MembersInjector.create(
            getAddShopCartResProvider, shangpinViewDataProvider);

    this.renwuDataProvider = DoubleCheck.provider(RenwuDataFactory.create(builder.module));

    // Reuses the bannerListProvider built for ShopActivity, together with its own RenwuData
    // provider.
    this.renWuActivityInjector =
        RenWuActivity_MembersInjector.create(bannerListProvider, renwuDataProvider);

    this.zhuanjifenViewDataProvider = DoubleCheck.provider(ZhuanjifenViewDataFactory.create(builder.module));

    this.getRenwujiluResProvider = DoubleCheck.provider(RenwujiluResFactory.create(builder.module));

    this.shopZhuanJiFenActivityInjector =
        ShopZhuanJiFenActivity_MembersInjector.create(
            zhuanjifenViewDataProvider, getRenwujiluResProvider);

    // FenLeiActivity's two providers are used by no other injector in this component.
    this.shopTypeDataProvider = DoubleCheck.provider(ShopTypeDataFactory.create(builder.module));

    this.shangpinDataProvider = DoubleCheck.provider(ShangpinDataFactory.create(builder.module));

    this.fenLeiActivityInjector =
        FenLeiActivity_MembersInjector.create(shopTypeDataProvider, shangpinDataProvider);

    // These two providers are created once and passed to both the ShopLijiGoumaiActivity and
    // ShopCartJieSuanActivity injectors, so those two activities read the same cached Observables.
    this.getShopGouMaiJiLuResProvider = DoubleCheck.provider(ShopGouMaiJiLuResFactory.create(builder.module));

    this.shopKehuDizhiDataProvider = DoubleCheck.provider(ShopKehuDizhiDataFactory.create(builder.module));

    this.shopLijiGoumaiActivityInjector =
        ShopLijiGoumaiActivity_MembersInjector.create(
            getShopGouMaiJiLuResProvider, shopKehuDizhiDataProvider);

    // Created before the ShopCartJieSuanActivity injector because that injector, and the
    // ShopCartActivity injector after it, both take it.
    this.shopCartDataProvider = DoubleCheck.provider(ShopCartDataFactory.create(builder.module));

    // Takes three providers, two of them already used by shopLijiGoumaiActivityInjector.
    // DoubleCheck caches per provider, not per injector, so the shared Observables are the same
    // objects in both activities.
    this.shopCartJieSuanActivityInjector =
        ShopCartJieSuanActivity_MembersInjector.create(
            getShopGouMaiJiLuResProvider, shopKehuDizhiDataProvider, shopCartDataProvider);

    this.getUpdateShopCartResProvider = DoubleCheck.provider(UpdateShopCartResFactory.create(builder.module));

    this.getDelShopCartResProvider = DoubleCheck.provider(DelShopCartResFactory.create(builder.module));

    // Its cart data comes from the same shopCartDataProvider as the ShopCartJieSuanActivity
    // injector, paired with the update and delete providers created just above.
    this.shopCartActivityInjector =
        ShopCartActivity_MembersInjector.create(
            getUpdateShopCartResProvider, shopCartDataProvider, getDelShopCartResProvider);

    // These two providers likewise serve only wodeDingDanActivityInjector.
    this.shopWodeDingDanDataProvider = DoubleCheck.provider(ShopWodeDingDanDataFactory.create(builder.module));

    this.getQuerenShouhuoResProvider = DoubleCheck.provider(QuerenShouhuoResFactory.create(builder.module));

    this.wodeDingDanActivityInjector =
        WodeDingDanActivity_MembersInjector.create(
            shopWodeDingDanDataProvider, getQuerenShouhuoResProvider);
  }

  /**
   * Overload resolution picks the injector by the argument's static type, so a subclass passed as
   * its parent type gets the parent's injector.
   */
  @Override
  public void inject(ShopActivity activity) {
    shopActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShangpinViewActivity activity) {
    shangpinViewActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(RenWuActivity activity) {
    renWuActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShopZhuanJiFenActivity activity) {
    shopZhuanJiFenActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(FenLeiActivity activity) {
    fenLeiActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShopLijiGoumaiActivity activity) {
    shopLijiGoumaiActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShopCartJieSuanActivity activity) {
    shopCartJieSuanActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShopCartActivity activity) {
    shopCartActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(WodeDingDanActivity activity) {
    // Last of the nine overloads; each one pairs with exactly one injector field set in
    // initialize.
    wodeDingDanActivityInjector.injectMembers(activity);
  }

  public static final class ShopComponentBuilder {
    private ShopService module;

    private ShopComponentBuilder() {}

    /**
     * Defaults the module only if shopModule was never called. shopModule rejects null, so a
     * module set there is never null, and build can be called again to get a new component sharing
     * that module.
     */
    public ShopInjector build() {
      if (module == null) {
        this.module = new ShopService();
      }
      // Passes the builder itself, whose module is now non-null, so every factory in initialize
      // receives a real ShopService.
      return new ShopComponent(this);
    }

    /**
     * Replaces any module set earlier, so the last call before build() wins. The argument is
     * passed through Preconditions.checkNotNull before it is stored.
     */
    public ShopComponentBuilder shopModule(ShopService shopModule) {
      this.module = Preconditions.checkNotNull(shopModule);
      return this;
    }
  }
}
