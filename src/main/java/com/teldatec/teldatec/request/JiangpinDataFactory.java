/*
 * Dagger factory that supplies ApiRequest.fetchJiangpinData() as an injectable Observable, calling
 * it anew on every get().
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.jiangpin.JiangpinData;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.fetchJiangpinData() to UserComponent.
 */
public final class JiangpinDataFactory implements Factory<Observable<JiangpinData>> {
    private final ApiRequest module;

    /**
     * Only create() can call this, so every instance is bound to the single module passed there.
     */
    private JiangpinDataFactory(ApiRequest module) {
        this.module = module;
    }

    public static JiangpinDataFactory create(ApiRequest module) {
        return new JiangpinDataFactory(module);
    }

    @Override
    public Observable<JiangpinData> get() {
        return module.fetchJiangpinData();
    }
}
