/*
 * Dagger binding for Observable<TagData>. The constructor is private, so create() is the only way
 * to build one; get() forwards to fetchTags() on the held ApiRequest each time.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.tag.TagData;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.fetchTags() to UserComponent.
 */
public final class TagDataFactory implements Factory<Observable<TagData>> {
    private final ApiRequest module;

    private TagDataFactory(ApiRequest module) {
        this.module = module;
    }

    public static TagDataFactory create(ApiRequest module) {
        return new TagDataFactory(module);
    }

    @Override
    public Observable<TagData> get() {
        return module.fetchTags();
    }
}
