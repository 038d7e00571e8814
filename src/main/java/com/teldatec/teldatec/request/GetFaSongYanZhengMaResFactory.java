/*
 * Dagger factory whose get() returns ApiRequest.sendVerifyCode(), so every injection of this
 * Observable goes through one fixed ApiRequest instance.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.i.GetFaSongYanZhengMaRes;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.sendVerifyCode() to UserComponent.
 */
public final class GetFaSongYanZhengMaResFactory implements Factory<Observable<GetFaSongYanZhengMaRes>> {
    private final ApiRequest module;

    private GetFaSongYanZhengMaResFactory(ApiRequest module) {
        this.module = module;
    }

    public static GetFaSongYanZhengMaResFactory create(ApiRequest module) {
        return new GetFaSongYanZhengMaResFactory(module);
    }

    @Override
    public Observable<GetFaSongYanZhengMaRes> get() {
        // Called afresh per get(); nothing from a previous call is cached or reused here.
        return module.sendVerifyCode();
    }
}
