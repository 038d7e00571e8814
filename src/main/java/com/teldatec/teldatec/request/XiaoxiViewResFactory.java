/*
 * Dagger binding for Observable<XiaoxiViewRes> on an ApiRequest. The private constructor leaves
 * create() as the only entry point, and each get() forwards to fetchXiaoxiView() with nothing
 * cached between calls.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.event.XiaoxiViewRes;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.fetchXiaoxiView() to UserComponent.
 */
public final class XiaoxiViewResFactory implements Factory<Observable<XiaoxiViewRes>> {
    private final ApiRequest module;

    private XiaoxiViewResFactory(ApiRequest module) {
        this.module = module;
    }

    public static XiaoxiViewResFactory create(ApiRequest module) {
        return new XiaoxiViewResFactory(module);
    }

    @Override
    public Observable<XiaoxiViewRes> get() {
        return module.fetchXiaoxiView();
    }
}
