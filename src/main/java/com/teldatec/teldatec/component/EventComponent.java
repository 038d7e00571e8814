/*
 * Wires the event screens, fragments and list adapters to Observable values built from one
 * EventService. The Builder supplies that service or falls back to a new one, the private
 * constructor runs initialize, and initialize wraps each factory in DoubleCheck before handing the
 * cached providers to member injectors. Each inject method only forwards its target to the
 * matching injector, so the component must be built before anything is injected. Several injectors
 * share one provider, so their targets receive the same Observable instance from this component.
 */
package com.teldatec.teldatec.component;

import com.teldatec.teldatec.adapter.event.EventCommentListMembersInjector;
import com.teldatec.teldatec.adapter.event.EventJoinListMembersInjector;
import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventCommentList;
import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventJoinList;
import com.teldatec.teldatec.data.model.event.AddTuiJianZhiShu;
import com.teldatec.teldatec.data.model.event.BannerFanZan;
import com.teldatec.teldatec.data.model.event.BannerZan;
import com.teldatec.teldatec.data.model.event.CommentData;
import com.teldatec.teldatec.data.model.event.Dian;
import com.teldatec.teldatec.data.model.event.EventCommentFanZan;
import com.teldatec.teldatec.data.model.event.EventCommentHfResTishi;
import com.teldatec.teldatec.data.model.event.EventCommentResTishi;
import com.teldatec.teldatec.data.model.event.EventCommentZan;
import com.teldatec.teldatec.data.model.event.EventDetail;
import com.teldatec.teldatec.data.model.event.EventList;
import com.teldatec.teldatec.data.model.event.PaiqiEventData;
import com.teldatec.teldatec.data.model.event.ZhuliData;
import com.teldatec.teldatec.data.model.gongyong.ResTishi;
import com.teldatec.teldatec.request.AddTuiJianZhiShuFactory;
import com.teldatec.teldatec.request.BannerFanZanFactory;
import com.teldatec.teldatec.request.BannerZanFactory;
import com.teldatec.teldatec.request.CommentDataFactory;
import com.teldatec.teldatec.request.DianFactory;
import com.teldatec.teldatec.request.EventCommentFanZanFactory;
import com.teldatec.teldatec.request.EventCommentHfResTishiFactory;
import com.teldatec.teldatec.request.EventCommentResTishiFactory;
import com.teldatec.teldatec.request.EventCommentZanFactory;
import com.teldatec.teldatec.request.EventDetailFactory;
import com.teldatec.teldatec.request.EventService;
import com.teldatec.teldatec.request.PaiqiEventDataFactory;
import com.teldatec.teldatec.request.ResTishiFactory;
import com.teldatec.teldatec.request.StatusEventListFactory;
import com.teldatec.teldatec.request.ZhuliDataFactory;
import com.teldatec.teldatec.view.activity.EventCommentListActivity;
import com.teldatec.teldatec.view.activity.EventCommentListActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.EventDetailActivity;
import com.teldatec.teldatec.view.activity.EventDetailActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.EventJoinListActivity;
import com.teldatec.teldatec.view.activity.EventJoinListActivity_MembersInjector;
import com.teldatec.teldatec.view.activity.PaiqiEventActivity;
import com.teldatec.teldatec.view.activity.PaiqiEventActivity_MembersInjector;
import com.teldatec.teldatec.view.fragment.JiJiangEventFragment;
import com.teldatec.teldatec.view.fragment.JiJiangEventFragmentMembersInjector;
import com.teldatec.teldatec.view.fragment.JieShuEventFragment;
import com.teldatec.teldatec.view.fragment.JieShuEventFragmentMembersInjector;
import com.teldatec.teldatec.view.fragment.JinXingEventFragment;
import com.teldatec.teldatec.view.fragment.JinXingEventFragmentMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Observable;

/**
 * Every field is assigned once in initialize and never reassigned, so after construction none of
 * them is null.
 */
public final class EventComponent implements EventInjector {

    /**
     * Shared by the JinXing and JieShu fragment injectors, so both fragments receive one cached
     * Observable rather than one each.
     */
    private Provider<Observable<EventList>> eventListProvider ;

    private MembersInjector<JinXingEventFragment> jinXingEventFragmentMembersInjector;

    private MembersInjector<JieShuEventFragment> jieShuEventFragmentMembersInjector;

    private Provider<Observable<EventDetail>> eventDetailProvider;

    private Provider<Observable<Dian>> dianProvider;

    private Provider<Observable<ResTishi>> resTishiProvider;

    private Provider<Observable<EventCommentResTishi>> eventCommentResTishiProvider;

    private Provider<Observable<BannerZan>> bannerZanProvider;

    private Provider<Observable<BannerFanZan>> bannerFanZanProvider;

    /**
     * Read by both the detail activity injector and the join list activity injector, so those
     * screens share one Observable per component.
     */
    private Provider<Observable<ZhuliData>> zhuliDataProvider;

    /**
     * Shared with the comment list activity, as is the field for EventCommentResTishi, so the
     * detail and comment list screens get the same instances.
     */
    private Provider<Observable<CommentData>> commentDataProvider;

    private MembersInjector<EventDetailActivity> eventDetailActivityMembersInjector;

    private MembersInjector<EventJoinListActivity> eventJoinListActivityMembersInjector;

    private MembersInjector<EventCommentListActivity> eventCommentListActivityMembersInjector;

    private Provider<Observable<AddTuiJianZhiShu>> addTuiJianZhiShuProvider;

    private MembersInjector<MultipleItemQuickAdapterForEventJoinList> joinListAdapterMembersInjector;

    private Provider<Observable<EventCommentFanZan>> eventCommentFanZanProvider;

    private Provider<Observable<EventCommentZan>> eventCommentZanProvider;

    private Provider<Observable<EventCommentHfResTishi>> eventCommentHfResTishiProvider;

    private MembersInjector<MultipleItemQuickAdapterForEventCommentList> commentListAdapterMembersInjector;

    private Provider<Observable<PaiqiEventData>> paiqiEventDataProvider;

    private MembersInjector<PaiqiEventActivity> paiqiEventActivityMembersInjector;

    private MembersInjector<JiJiangEventFragment> jiJiangEventFragmentMembersInjector;

    /**
     * Private so that instances can only come from Builder.build(), which guarantees eventModule
     * is set. The assert only runs when JVM assertions are enabled.
     */
    private EventComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each injector's create call receives the provider field's current value, so
     * every provider must be assigned before the injector that takes it. Moving an injector above
     * its provider would pass null into it.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck.provider memoizes the wrapped factory, so the Observable is built on the
        // first get() and the same instance is returned afterwards, even across threads.
        this.eventListProvider = DoubleCheck.provider(StatusEventListFactory.create(builder.eventModule));

        // Built from the cached provider above; the JieShu injector on the next step takes the
        // same one.
        this.jinXingEventFragmentMembersInjector = JinXingEventFragmentMembersInjector.create(eventListProvider);

        this.jieShuEventFragmentMembersInjector = JieShuEventFragmentMembersInjector.create(eventListProvider);

        this.eventDetailProvider = DoubleCheck.provider(EventDetailFactory.create(builder.eventModule));

        this.dianProvider = DoubleCheck.provider(DianFactory.create(builder.eventModule));

        this.resTishiProvider = DoubleCheck.provider(ResTishiFactory.create(builder.eventModule));

        this.eventCommentResTishiProvider = DoubleCheck.provider(EventCommentResTishiFactory.create(builder.eventModule));

        this.bannerZanProvider = DoubleCheck.provider(BannerZanFactory.create(builder.eventModule));

        this.bannerFanZanProvider = DoubleCheck.provider(BannerFanZanFactory.create(builder.eventModule));

        this.zhuliDataProvider = DoubleCheck.provider(ZhuliDataFactory.create(builder.eventModule));

        this.commentDataProvider = DoubleCheck.provider(CommentDataFactory.create(builder.eventModule));

        // The detail activity takes eight providers in this fixed order, so all eight must be
        // initialised above this point and the argument order must match the injector's create
        // signature.
        this.eventDetailActivityMembersInjector = EventDetailActivity_MembersInjector.create(
                eventDetailProvider,
                dianProvider,
                resTishiProvider,
                eventCommentResTishiProvider,
                bannerZanProvider,
                bannerFanZanProvider,
                zhuliDataProvider,
                commentDataProvider);

        // Reuses the zhuliDataProvider already cached for the detail activity instead of creating
        // a second one.
        this.eventJoinListActivityMembersInjector = EventJoinListActivity_MembersInjector.create(zhuliDataProvider);

        // Reuses two providers from the detail activity's set, so the comment list screen and the
        // detail screen observe the same Observable instances.
        this.eventCommentListActivityMembersInjector = EventCommentListActivity_MembersInjector.create(eventCommentResTishiProvider, commentDataProvider);

        // Only the join list adapter consumes this provider, so it is created just before that
        // injector.
        this.addTuiJianZhiShuProvider = DoubleCheck.provider(AddTuiJianZhiShuFactory.create(builder.eventModule));

        // Injects into the join list adapter, which receives its Observable through inject rather
        // than through its constructor.
        this.joinListAdapterMembersInjector = EventJoinListMembersInjector.create(addTuiJianZhiShuProvider);

        this.eventCommentFanZanProvider = DoubleCheck.provider(EventCommentFanZanFactory.create(builder.eventModule));

        this.eventCommentZanProvider = DoubleCheck.provider(EventCommentZanFactory.create(builder.eventModule));

        this.eventCommentHfResTishiProvider = DoubleCheck.provider(EventCommentHfResTishiFactory.create(builder.eventModule));

        // These three comment reaction providers feed only the comment list adapter and must exist
        // before this call.
        commentListAdapterMembersInjector = EventCommentListMembersInjector.create(
                eventCommentFanZanProvider,
                eventCommentZanProvider,
                eventCommentHfResTishiProvider);

        // Shared by the PaiqiEventActivity injector and the JiJiang fragment injector that follow,
        // so both receive one cached instance.
        this.paiqiEventDataProvider = DoubleCheck.provider(PaiqiEventDataFactory.create(builder.eventModule));

        this.paiqiEventActivityMembersInjector = PaiqiEventActivity_MembersInjector.create(paiqiEventDataProvider);

        this.jiJiangEventFragmentMembersInjector = JiJiangEventFragmentMembersInjector.create(paiqiEventDataProvider);
    }

    /**
     * Each inject overload delegates to the injector built in initialize; passing a target fills
     * its fields from the shared cached providers.
     */
    @Override
    public void inject(JinXingEventFragment jinXingEventFragment) {
        jinXingEventFragmentMembersInjector.injectMembers(jinXingEventFragment);
    }

    @Override
    public void inject(JieShuEventFragment jieShuEventFragment) {
        jieShuEventFragmentMembersInjector.injectMembers(jieShuEventFragment);
    }

    @Override
    public void inject(EventDetailActivity eventDetailActivity) {
        eventDetailActivityMembersInjector.injectMembers(eventDetailActivity);
    }

    @Override
    public void inject(EventJoinListActivity eventJoinListActivity) {
        eventJoinListActivityMembersInjector.injectMembers(eventJoinListActivity);
    }

    @Override
    public void inject(EventCommentListActivity eventCommentListActivity) {
        eventCommentListActivityMembersInjector.injectMembers(eventCommentListActivity);
    }

    @Override
    public void inject(MultipleItemQuickAdapterForEventJoinList multipleItemQuickAdapterForEventJoinList) {
        joinListAdapterMembersInjector.injectMembers(multipleItemQuickAdapterForEventJoinList);
    }

    @Override
    public void inject(MultipleItemQuickAdapterForEventCommentList multipleItemQuickAdapterForEventCommentList) {
        commentListAdapterMembersInjector.injectMembers(multipleItemQuickAdapterForEventCommentList);
    }

    @Override
    public void inject(PaiqiEventActivity paiqiEventActivity) {
        paiqiEventActivityMembersInjector.injectMembers(paiqiEventActivity);
    }

    @Override
    public void inject(JiJiangEventFragment jiJiangEventFragment) {
        jiJiangEventFragmentMembersInjector.injectMembers(jiJiangEventFragment);
    }

    /**
     * Collects the optional EventService; with no service given, build() creates a default one, so
     * the builder can be used without calling eventModule.
     */
    public static final class Builder {

        private EventService eventModule;

        private Builder() {
        }

        /**
         * Falls back to a new EventService only when none was set, then constructs the component,
         * which runs initialize immediately.
         */
        public EventInjector build() {
            if (eventModule == null) {
                this.eventModule = new EventService();
            }
            return new EventComponent(this);
        }

        /**
         * Rejects null at once via Preconditions.checkNotNull, which throws NullPointerException,
         * so build() never sees an explicit null. A later call replaces any earlier service.
         */
        public Builder eventModule(EventService eventModule) {
            this.eventModule = Preconditions.checkNotNull(eventModule);
            return this;
        }
    }

}
