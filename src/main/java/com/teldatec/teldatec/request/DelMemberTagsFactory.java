/*
 * Dagger factory holding one ApiRequest; get() returns deleteMemberTags() from it each time,
 * storing nothing between calls.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.tag.DelMemberTags;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.deleteMemberTags() to UserComponent.
 */
public final class DelMemberTagsFactory implements Factory<Observable<DelMemberTags>> {
    private final ApiRequest module;

    /**
     * Private constructor: create() is the only entry point, taking the single ApiRequest it will
     * use.
     */
    private DelMemberTagsFactory(ApiRequest module) {
        this.module = module;
    }

    public static DelMemberTagsFactory create(ApiRequest module) {
        return new DelMemberTagsFactory(module);
    }

    @Override
    public Observable<DelMemberTags> get() {
        return module.deleteMemberTags();
    }
}
