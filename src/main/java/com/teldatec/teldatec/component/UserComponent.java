/*
 * Wires the user screens (prizes, event lists, tags, mobile binding, profile completion, login and
 * messages) to Observable values built from one ApiRequest. The Builder provides or defaults the
 * ApiRequest, the private constructor runs initialize, and initialize caches each factory with
 * DoubleCheck and passes the providers to per-activity member injectors. Each inject overload only
 * forwards to its injector, so all wiring happens once at build time. The three event list
 * activities share one cached event list provider and so receive the same Observable instance.
 */
package com.teldatec.teldatec.component;

import com.teldatec.teldatec.data.model.event.EventList;
import com.teldatec.teldatec.data.model.event.XiaoxiViewRes;
import com.teldatec.teldatec.data.model.i.GetBangDingMobileRes;
import com.teldatec.teldatec.data.model.i.GetFaSongYanZhengMaRes;
import com.teldatec.teldatec.data.model.i.GetLoginRes;
import com.teldatec.teldatec.data.model.i.GetWanShanXinXiRes;
import com.teldatec.teldatec.data.model.i.GetYanZhengYzmRes;
import com.teldatec.teldatec.data.model.i.XiaoxiData;
import com.teldatec.teldatec.data.model.jiangpin.GetJiangpin;
import com.teldatec.teldatec.data.model.jiangpin.JiangpinData;
import com.teldatec.teldatec.data.model.tag.AddMemberTags;
import com.teldatec.teldatec.data.model.tag.DelMemberTags;
import com.teldatec.teldatec.data.model.tag.MemberTagsData;
import com.teldatec.teldatec.data.model.tag.TagData;
import com.teldatec.teldatec.request.ApiRequest;
import com.teldatec.teldatec.request.AddMemberTagsFactory;
import com.teldatec.teldatec.request.DelMemberTagsFactory;
import com.teldatec.teldatec.request.EventListFactory;
import com.teldatec.teldatec.request.GetBangDingMobileResFactory;
import com.teldatec.teldatec.request.GetFaSongYanZhengMaResFactory;
import com.teldatec.teldatec.request.GetJiangpinFactory;
import com.teldatec.teldatec.request.GetLoginResFactory;
import com.teldatec.teldatec.request.GetWanShanXinXiResFactory;
import com.teldatec.teldatec.request.GetYanZhengYzmResFactory;
import com.teldatec.teldatec.request.JiangpinDataFactory;
import com.teldatec.teldatec.request.MemberTagsDataFactory;
import com.teldatec.teldatec.request.TagDataFactory;
import com.teldatec.teldatec.request.XiaoxiDataFactory;
import com.teldatec.teldatec.request.XiaoxiViewResFactory;
import com.teldatec.teldatec.view.activity.BangDingMobileActivity;
import com.teldatec.teldatec.view.activity.BangDingMobileActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.FabuEventListActivity;
import com.teldatec.teldatec.view.activity.FabuEventListActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.FollowEventListActivity;
import com.teldatec.teldatec.view.activity.FollowEventListActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.LikeEventListActivity;
import com.teldatec.teldatec.view.activity.LikeEventListActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.LoginActivity;
import com.teldatec.teldatec.view.activity.LoginActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.TagsActivity;
import com.teldatec.teldatec.view.activity.TagsActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.WanShanXinxiActivity;
import com.teldatec.teldatec.view.activity.WanShanXinxiActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.WodejiangpinActivity;
import com.teldatec.teldatec.view.activity.WodejiangpinActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.XiaoXiActivity;
import com.teldatec.teldatec.view.activity.XiaoXiActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.XiaoxiViewActivity;
import com.teldatec.teldatec.view.activity.XiaoxiViewActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Observable;

/**
 * Every field is assigned exactly once in initialize, so none is null once the constructor
 * returns.
 */
public final class UserComponent implements ActivityInjector {

    private Provider<Observable<JiangpinData>> jiangpinDataProvider;

    private Provider<Observable<GetJiangpin>> getJiangpinProvider;

    private MembersInjector<WodejiangpinActivity> wodejiangpinActivityMembersInjector;

    /**
     * Consumed by the Follow, Fabu and Like list injectors; because it is wrapped in DoubleCheck,
     * all three activities get one shared Observable.
     */
    private Provider<Observable<EventList>> eventListProvider;

    private MembersInjector<FollowEventListActivity> followEventListActivityMembersInjector;

    private MembersInjector<FabuEventListActivity> fabuEventListActivityMembersInjector;

    private MembersInjector<LikeEventListActivity> likeEventListActivityMembersInjector;

    private Provider<Observable<AddMemberTags>> addMemberTagsProvider;

    private Provider<Observable<DelMemberTags>> delMemberTagsProvider;

    private Provider<Observable<TagData>> tagDataProvider;

    private Provider<Observable<MemberTagsData>> memberTagsDataProvider;

    private MembersInjector<TagsActivity> tagsActivityMembersInjector;

    private Provider<Observable<GetFaSongYanZhengMaRes>> getFaSongYanZhengMaResProvider;

    private Provider<Observable<GetBangDingMobileRes>> getBangDingMobileResProvider;

    private Provider<Observable<GetYanZhengYzmRes>> getYanZhengYzmResProvider;

    private MembersInjector<BangDingMobileActivity> bangDingMobileActivityMembersInjector;

    private Provider<Observable<GetWanShanXinXiRes>> getWanShanXinXiResProvider;

    private MembersInjector<WanShanXinxiActivity> wanShanXinxiActivityMembersInjector;

    private Provider<Observable<GetLoginRes>> getLoginResProvider;

    private MembersInjector<LoginActivity> loginActivityMembersInjector;

    private Provider<Observable<XiaoxiData>> xiaoxiDataProvider;

    private MembersInjector<XiaoXiActivity> xiaoXiActivityMembersInjector;

    private Provider<Observable<XiaoxiViewRes>> xiaoxiViewResProvider;

    private MembersInjector<XiaoxiViewActivity> xiaoxiViewActivityMembersInjector;

    /**
     * Reachable only through Builder.build(), which ensures userModule is non-null before
     * initialize reads it. The assert is checked only when JVM assertions are on.
     */
    private UserComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each provider must be assigned before any injector that takes it, because create captures
     * the field's value at call time; an injector placed above its provider would hold null.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck.provider memoizes the factory's result, so the first get() builds the
        // Observable and later calls, from any thread, return that same instance.
        this.jiangpinDataProvider = DoubleCheck.provider(JiangpinDataFactory.create(builder.userModule));

        this.getJiangpinProvider = DoubleCheck.provider(GetJiangpinFactory.create(builder.userModule));

        // The prize activity needs both prize providers, so both are created just above and passed
        // in this order.
        this.wodejiangpinActivityMembersInjector = WodejiangpinActivity_MembersInjector.create(jiangpinDataProvider, getJiangpinProvider);

        // This provider is built once here and then passed to three separate activity injectors on
        // the following steps.
        this.eventListProvider = DoubleCheck.provider(EventListFactory.create(builder.userModule));

        this.followEventListActivityMembersInjector = FollowEventListActivity_MembersInjector.create(eventListProvider);

        this.fabuEventListActivityMembersInjector = FabuEventListActivity_MembersInjector.create(eventListProvider);

        this.likeEventListActivityMembersInjector = LikeEventListActivity_MembersInjector.create(eventListProvider);

        this.addMemberTagsProvider = DoubleCheck.provider(AddMemberTagsFactory.create(builder.userModule));

        this.delMemberTagsProvider = DoubleCheck.provider(DelMemberTagsFactory.create(builder.userModule));

        this.tagDataProvider = DoubleCheck.provider(TagDataFactory.create(builder.userModule));

        this.memberTagsDataProvider = DoubleCheck.provider(MemberTagsDataFactory.create(builder.userModule));

        // The tags screen takes four providers in add, delete, tag list, member tag order, which
        // must match the injector's create signature.
        this.tagsActivityMembersInjector = TagsActivity_MembersInjector.create(
                addMemberTagsProvider,
                delMemberTagsProvider,
                tagDataProvider,
                memberTagsDataProvider);

        this.getFaSongYanZhengMaResProvider = DoubleCheck.provider(GetFaSongYanZhengMaResFactory.create(builder.userModule));

        this.getBangDingMobileResProvider = DoubleCheck.provider(GetBangDingMobileResFactory.create(builder.userModule));

        this.getYanZhengYzmResProvider = DoubleCheck.provider(GetYanZhengYzmResFactory.create(builder.userModule));

        // The mobile binding screen gets three providers for sending, binding and verifying; all
        // are created directly above.
        this.bangDingMobileActivityMembersInjector = BangDingMobileActivity_MembersInjector.create(
                getFaSongYanZhengMaResProvider,
                getBangDingMobileResProvider,
                getYanZhengYzmResProvider);

        this.getWanShanXinXiResProvider = DoubleCheck.provider(GetWanShanXinXiResFactory.create(builder.userModule));

        // The remaining activities each take a single dedicated provider, and the paired order,
        // provider then injector, is what keeps them non-null.
        this.wanShanXinxiActivityMembersInjector = WanShanXinxiActivity_MembersInjector.create(getWanShanXinXiResProvider);

        this.getLoginResProvider = DoubleCheck.provider(GetLoginResFactory.create(builder.userModule));

        this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(getLoginResProvider);

        this.xiaoxiDataProvider = DoubleCheck.provider(XiaoxiDataFactory.create(builder.userModule));

        this.xiaoXiActivityMembersInjector = XiaoXiActivity_MembersInjector.create(xiaoxiDataProvider);

        this.xiaoxiViewResProvider = DoubleCheck.provider(XiaoxiViewResFactory.create(builder.userModule));

        this.xiaoxiViewActivityMembersInjector = XiaoxiViewActivity_MembersInjector.create(xiaoxiViewResProvider);
    }

    /**
     * Each inject overload passes its activity to the matching injector from initialize, which
     * fills the activity's fields from the cached providers.
     */
    @Override
    public void inject(WodejiangpinActivity wodejiangpinActivity) {
        wodejiangpinActivityMembersInjector.injectMembers(wodejiangpinActivity);
    }

    @Override
    public void inject(FollowEventListActivity followEventListActivity) {
        followEventListActivityMembersInjector.injectMembers(followEventListActivity);
    }

    @Override
    public void inject(FabuEventListActivity fabuEventListActivity) {
        fabuEventListActivityMembersInjector.injectMembers(fabuEventListActivity);
    }

    @Override
    public void inject(LikeEventListActivity likeEventListActivity) {
        likeEventListActivityMembersInjector.injectMembers(likeEventListActivity);
    }

    @Override
    public void inject(TagsActivity tagsActivity) {
        tagsActivityMembersInjector.injectMembers(tagsActivity);
    }

    @Override
    public void inject(BangDingMobileActivity bangDingMobileActivity) {
        bangDingMobileActivityMembersInjector.injectMembers(bangDingMobileActivity);
    }

    @Override
    public void inject(WanShanXinxiActivity wanShanXinxiActivity) {
        wanShanXinxiActivityMembersInjector.injectMembers(wanShanXinxiActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
        loginActivityMembersInjector.injectMembers(loginActivity);
    }

    @Override
    public void inject(XiaoXiActivity xiaoXiActivity) {
        xiaoXiActivityMembersInjector.injectMembers(xiaoXiActivity);
    }

    @Override
    public void inject(XiaoxiViewActivity xiaoxiViewActivity) {
        xiaoxiViewActivityMembersInjector.injectMembers(xiaoxiViewActivity);
    }

    /**
     * Holds the optional ApiRequest; leaving it unset is allowed because build() substitutes a
     * default instance.
     */
    public static final class Builder {
        private ApiRequest userModule;

        private Builder() {
        }

        /**
         * Creates a new ApiRequest only when none was given, then builds the component, which
         * wires every provider and injector immediately.
         */
        public ActivityInjector build() {
            if (userModule == null) {
                this.userModule = new ApiRequest();
            }
            return new UserComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so an explicit null
         * never reaches build(); calling again replaces the earlier ApiRequest.
         */
        public Builder userModule(ApiRequest userModule) {
            this.userModule = Preconditions.checkNotNull(userModule);
            return this;
        }
    }
}
