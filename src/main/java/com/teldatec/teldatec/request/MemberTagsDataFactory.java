/*
 * Dagger factory that holds one ApiRequest and yields fetchMemberTags() from get(), forwarding the
 * call each time it is asked.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.tag.MemberTagsData;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.fetchMemberTags() to UserComponent.
 */
public final class MemberTagsDataFactory implements Factory<Observable<MemberTagsData>> {
    private final ApiRequest module;

    /**
     * Private; create() alone builds instances, storing the module without a null check.
     */
    private MemberTagsDataFactory(ApiRequest module) {
        this.module = module;
    }

    public static MemberTagsDataFactory create(ApiRequest module) {
        return new MemberTagsDataFactory(module);
    }

    @Override
    public Observable<MemberTagsData> get() {
        return module.fetchMemberTags();
    }
}
