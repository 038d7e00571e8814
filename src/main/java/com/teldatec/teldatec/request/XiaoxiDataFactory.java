/*
 * Dagger binding for Observable<XiaoxiData>. It can be built only through create(), since the
 * constructor is private; get() returns what a new fetchXiaoxi() call on the held ApiRequest gives
 * each time.
 */
package com.teldatec.teldatec.request;

import com.teldatec.teldatec.data.model.i.XiaoxiData;

import dagger.internal.Factory;
import rx.Observable;

/**
 * Provides ApiRequest.fetchXiaoxi() to UserComponent.
 */
public final class XiaoxiDataFactory implements Factory<Observable<XiaoxiData>> {
    private final ApiRequest module;

    private XiaoxiDataFactory(ApiRequest module) {
        this.module = module;
    }

    public static XiaoxiDataFactory create(ApiRequest module) {
        return new XiaoxiDataFactory(module);
    }

    @Override
    public Observable<XiaoxiData> get() {
        return module.fetchXiaoxi();
    }
}
