/*
 * Dagger factory forwarding get() to ApiRequest.requestVerifyCode(); the service call is deferred
 * until a value is actually requested.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.i.GetYanZhengYzmRes;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.requestVerifyCode() to UserComponent.
 */
public final class GetYanZhengYzmResFactory implements Factory<Observable<GetYanZhengYzmRes>> {
    private final ApiRequest module;

    private GetYanZhengYzmResFactory(ApiRequest module) {
        this.module = module;
    }

    public static GetYanZhengYzmResFactory create(ApiRequest module) {
        return new GetYanZhengYzmResFactory(module);
    }

    @Override
    public Observable<GetYanZhengYzmRes> get() {
        // Repeats on each get(); the factory's only state is the final module reference set by
        // create().
        return module.requestVerifyCode();
    }
}
