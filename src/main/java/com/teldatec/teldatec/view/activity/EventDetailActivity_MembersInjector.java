/*
 * Dagger members injector that fills eight Observable fields of EventDetailActivity: detail, dian,
 * join, add-comment, bannerzan, bannerfanzan, join list and comment list. Each field has its own
 * provider, supplied through the constructor or the create factory and kept final. Each
 * injectMembers call asks every provider once, in field order, and writes the result directly into
 * the activity's package-visible field. Three of the provider types, EventCommentResTishi,
 * ZhuliData and CommentData, also feed the comment list and join list injectors, so those screens
 * receive observables of the same types.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.event.BannerFanZan;
import com.teldatec.teldatec.data.model.event.BannerZan;
import com.teldatec.teldatec.data.model.event.CommentData;
import com.teldatec.teldatec.data.model.event.Dian;
import com.teldatec.teldatec.data.model.event.EventCommentResTishi;
import com.teldatec.teldatec.data.model.event.EventDetail;
import com.teldatec.teldatec.data.model.event.ZhuliData;
import com.teldatec.teldatec.data.model.gongyong.ResTishi;

import dagger.MembersInjector;

import rx.Observable;

import javax.inject.Provider;

public final class EventDetailActivity_MembersInjector implements MembersInjector<EventDetailActivity> {

    private final Provider<Observable<EventDetail>>
            detailObservableProvider;
    private final Provider<Observable<Dian>>
            dianObservableProvider;

    /**
     * Typed with the shared ResTishi model from the gongyong package rather than an event-specific
     * type.
     */
    private final Provider<Observable<ResTishi>>
            joinObservableProvider;

    private final Provider<Observable<EventCommentResTishi>>
            eventAddcommentObservableProvider;

    private final Provider<Observable<BannerZan>>
            bannerzanObservableProvider;

    private final Provider<Observable<BannerFanZan>>
            bannerfanzanObservableProvider;

    private final Provider<Observable<ZhuliData>>
            mEventJoinListObservableProvider;
    private final Provider<Observable<CommentData>>
            mEventCommentListObservableProvider;

    /**
     * Parameter order is the contract: create passes arguments straight through, so swapping two
     * providers of the same generic shape would compile only if their types match.
     */
    public EventDetailActivity_MembersInjector(
            Provider<Observable<EventDetail>> detailObservableProvider,
            Provider<Observable<Dian>> dianObservableProvider,
            Provider<Observable<ResTishi>> joinObservableProvider,
            Provider<Observable<EventCommentResTishi>> eventAddcommentObservableProvider,
            Provider<Observable<BannerZan>> bannerzanObservableProvider,
            Provider<Observable<BannerFanZan>> bannerfanzanObservableProvider,
            Provider<Observable<ZhuliData>> mEventJoinListObservableProvider,
            Provider<Observable<CommentData>> mEventCommentListObservableProvider) {
        this.detailObservableProvider = detailObservableProvider;
        this.dianObservableProvider = dianObservableProvider;
        this.joinObservableProvider = joinObservableProvider;
        this.eventAddcommentObservableProvider = eventAddcommentObservableProvider;
        this.bannerzanObservableProvider = bannerzanObservableProvider;
        this.bannerfanzanObservableProvider = bannerfanzanObservableProvider;
        this.mEventJoinListObservableProvider = mEventJoinListObservableProvider;
        this.mEventCommentListObservableProvider = mEventCommentListObservableProvider;
    }

    /**
     * Thin factory with the same eight parameters in the same order as the constructor.
     */
    public static MembersInjector<EventDetailActivity> create(
            Provider<Observable<EventDetail>> detailObservableProvider,
            Provider<Observable<Dian>> dianObservableProvider,
            Provider<Observable<ResTishi>> joinObservableProvider,
            Provider<Observable<EventCommentResTishi>> eventAddcommentObservableProvider,
            Provider<Observable<BannerZan>> bannerzanObservableProvider,
            Provider<Observable<BannerFanZan>> bannerfanzanObservableProvider,
            Provider<Observable<ZhuliData>> mEventJoinListObservableProvider,
            Provider<Observable<CommentData>> mEventCommentListObservableProvider) {
        return new EventDetailActivity_MembersInjector(
                detailObservableProvider,
                dianObservableProvider,
                joinObservableProvider,
                eventAddcommentObservableProvider,
                bannerzanObservableProvider,
                bannerfanzanObservableProvider,
                mEventJoinListObservableProvider,
                mEventCommentListObservableProvider);
    }

    @Override
    public void injectMembers(EventDetailActivity instance) {
        // Throws before any provider is asked, so no provider work happens for a null target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments run in declaration order; if a provider throws partway, the earlier fields
        // stay set and the later ones remain unassigned.
        instance.detailObservable = detailObservableProvider.get();
        instance.dianObservable = dianObservableProvider.get();
        instance.joinObservable = joinObservableProvider.get();
        instance.eventAddcommentObservable = eventAddcommentObservableProvider.get();
        instance.bannerzanObservable = bannerzanObservableProvider.get();
        instance.bannerfanzanObservable = bannerfanzanObservableProvider.get();
        instance.mEventJoinListObservable = mEventJoinListObservableProvider.get();
        instance.mEventCommentListObservable = mEventCommentListObservableProvider.get();
    }
}
