/*
 * Dagger factory supplying ApiRequest.bindMobile() through get(); the call is made lazily on each
 * request and its Observable is passed through untouched.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.i.GetBangDingMobileRes;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.bindMobile() to UserComponent.
 */
public final class GetBangDingMobileResFactory implements Factory<Observable<GetBangDingMobileRes>> {
    private final ApiRequest module;

    /**
     * Reachable only via create(); the module is stored unchecked.
     */
    private GetBangDingMobileResFactory(ApiRequest module) {
        this.module = module;
    }

    public static GetBangDingMobileResFactory create(ApiRequest module) {
        return new GetBangDingMobileResFactory(module);
    }

    @Override
    public Observable<GetBangDingMobileRes> get() {
        return module.bindMobile();
    }
}
