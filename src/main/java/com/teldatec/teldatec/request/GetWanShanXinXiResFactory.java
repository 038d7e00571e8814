/*
 * Dagger factory that holds one ApiRequest and returns completeInfo() from get(), unchanged and
 * uncached.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.i.GetWanShanXinXiRes;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.completeInfo() to UserComponent.
 */
public final class GetWanShanXinXiResFactory implements Factory<Observable<GetWanShanXinXiRes>> {
    private final ApiRequest module;

    /**
     * Private: instances come only from create(); no null check is made on the module, so a null
     * one fails on get().
     */
    private GetWanShanXinXiResFactory(ApiRequest module) {
        this.module = module;
    }

    public static GetWanShanXinXiResFactory create(ApiRequest module) {
        return new GetWanShanXinXiResFactory(module);
    }

    @Override
    public Observable<GetWanShanXinXiRes> get() {
        return module.completeInfo();
    }
}
