/*
 * Dagger factory that exposes ApiRequest.fetchJiangpin() as a provider, forwarding each get() to
 * it.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.jiangpin.GetJiangpin;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.fetchJiangpin() to UserComponent.
 */
public final class GetJiangpinFactory implements Factory<Observable<GetJiangpin>> {
    private final ApiRequest module;

    /**
     * Private constructor; create() is the sole way in, and the module it receives is kept for the
     * factory's lifetime.
     */
    private GetJiangpinFactory(ApiRequest module) {
        this.module = module;
    }

    public static GetJiangpinFactory create(ApiRequest module) {
        return new GetJiangpinFactory(module);
    }

    @Override
    public Observable<GetJiangpin> get() {
        return module.fetchJiangpin();
    }
}
