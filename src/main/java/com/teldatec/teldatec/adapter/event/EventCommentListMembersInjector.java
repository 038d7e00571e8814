/*
 * Fills three Observable fields of a comment-list adapter, for the fan-zan, zan and reply
 * requests, from providers given at construction. create is a static factory that does the same as
 * the constructor. injectMembers must run on an adapter before the adapter uses those fields. Each
 * injectMembers call asks every provider afresh, so whether two adapters share one Observable
 * depends on how the providers were built.
 */
package com.teldatec.teldatec.adapter.event;

import com.teldatec.teldatec.data.model.event.EventCommentFanZan;
import com.teldatec.teldatec.data.model.event.EventCommentHfResTishi;
import com.teldatec.teldatec.data.model.event.EventCommentZan;

import dagger.MembersInjector;

import rx.Observable;

import javax.inject.Provider;

/**
 * Sets the comment-list adapter's fanzan, zan and reply request fields.
 */
public final class EventCommentListMembersInjector
        implements MembersInjector<MultipleItemQuickAdapterForEventCommentList> {
    /**
     * These final provider fields are only read in injectMembers, so one injector can serve any
     * number of adapters.
     */
    private final Provider<Observable<EventCommentFanZan>> eventCommentFanZanObservableProvider;
    private final Provider<Observable<EventCommentZan>> eventCommentZanObservableProvider;
    private final Provider<Observable<EventCommentHfResTishi>> eventAddcommentHfObservableProvider;

    public EventCommentListMembersInjector(
            Provider<Observable<EventCommentFanZan>> eventCommentFanZanObservableProvider,
            Provider<Observable<EventCommentZan>> eventCommentZanObservableProvider,
            Provider<Observable<EventCommentHfResTishi>> eventAddcommentHfObservableProvider) {
        this.eventCommentFanZanObservableProvider = eventCommentFanZanObservableProvider;
        this.eventCommentZanObservableProvider = eventCommentZanObservableProvider;
        this.eventAddcommentHfObservableProvider = eventAddcommentHfObservableProvider;
    }

    public static MembersInjector<MultipleItemQuickAdapterForEventCommentList> create(
            Provider<Observable<EventCommentFanZan>> eventCommentFanZanObservableProvider,
            Provider<Observable<EventCommentZan>> eventCommentZanObservableProvider,
            Provider<Observable<EventCommentHfResTishi>> eventAddcommentHfObservableProvider) {
        return new EventCommentListMembersInjector(eventCommentFanZanObservableProvider,
                eventCommentZanObservableProvider, eventAddcommentHfObservableProvider);
    }

    @Override
    public void injectMembers(MultipleItemQuickAdapterForEventCommentList instance) {
        // The null check comes first, so for a null target no provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this fixed order. If a provider throws, the fields before it stay set
        // and the ones after it keep their old values.
        instance.eventCommentFanZanObservable = eventCommentFanZanObservableProvider.get();
        instance.eventCommentZanObservable = eventCommentZanObservableProvider.get();
        instance.eventAddcommentHfObservable = eventAddcommentHfObservableProvider.get();
    }
}
