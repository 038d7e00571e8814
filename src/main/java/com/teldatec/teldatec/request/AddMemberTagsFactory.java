/*
 * Dagger factory that keeps one ApiRequest and hands out its addMemberTags() Observable each time
 * get() is called.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.tag.AddMemberTags;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.addMemberTags() to UserComponent.
 */
public final class AddMemberTagsFactory implements Factory<Observable<AddMemberTags>> {
    private final ApiRequest module;

    /**
     * Private, so instances come only from create().
     */
    private AddMemberTagsFactory(ApiRequest module) {
        this.module = module;
    }

    public static AddMemberTagsFactory create(ApiRequest module) {
        return new AddMemberTagsFactory(module);
    }

    @Override
    public Observable<AddMemberTags> get() {
        // Nothing is cached; each call runs addMemberTags() again.
        return module.addMemberTags();
    }
}
