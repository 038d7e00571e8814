/*
 * Dagger members injector for EventCommentListActivity that sets two Observable fields, one for
 * adding a comment and one for the comment list, each from its own provider. The providers are
 * kept from construction, and every injectMembers call asks each of them again. The two provider
 * types also appear in the event detail injector.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.event.CommentData;
import com.teldatec.teldatec.data.model.event.EventCommentResTishi;

import dagger.MembersInjector;

import rx.Observable;

import javax.inject.Provider;

public final class EventCommentListActivity_MembersInjector implements MembersInjector<EventCommentListActivity> {
    private final Provider<Observable<EventCommentResTishi>>
            eventAddcommentObservableProvider;
    private final Provider<Observable<CommentData>>
            mEventCommentListObservableProvider;

    public EventCommentListActivity_MembersInjector(
            Provider<Observable<EventCommentResTishi>> eventAddcommentObservableProvider,
            Provider<Observable<CommentData>> mEventCommentListObservableProvider) {
        this.eventAddcommentObservableProvider = eventAddcommentObservableProvider;
        this.mEventCommentListObservableProvider = mEventCommentListObservableProvider;
    }

    /**
     * Factory that only forwards to the constructor, keeping the argument order.
     */
    public static MembersInjector<EventCommentListActivity> create(
            Provider<Observable<EventCommentResTishi>> eventAddcommentObservableProvider,
            Provider<Observable<CommentData>> mEventCommentListObservableProvider) {
        return new EventCommentListActivity_MembersInjector(
                eventAddcommentObservableProvider,
                mEventCommentListObservableProvider);
    }

    @Override
    public void injectMembers(EventCommentListActivity instance) {
        // A null instance throws before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assigned in order; if the first provider throws, the comment list field is not set.
        instance.eventAddcommentObservable = eventAddcommentObservableProvider.get();
        instance.mEventCommentListObservable = mEventCommentListObservableProvider.get();
    }
}
