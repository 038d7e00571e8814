/*
 * Dagger factory providing the Observable from ApiRequest.login(); get() delegates directly and
 * adds no logic of its own.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.i.GetLoginRes;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.login() to UserComponent.
 */
public final class GetLoginResFactory implements Factory<Observable<GetLoginRes>> {
    private final ApiRequest module;

    private GetLoginResFactory(ApiRequest module) {
        this.module = module;
    }

    public static GetLoginResFactory create(ApiRequest module) {
        return new GetLoginResFactory(module);
    }

    @Override
    public Observable<GetLoginRes> get() {
        // Evaluated on every get(), so each injection issues a fresh call to login().
        return module.login();
    }
}
