/*
 * Builds OneApi requests through ApiProvider.createService against one fixed base URL. The page
 * chosen at construction is the only value that can vary.
 */
package com.teldatec.teldatec.request

import com.teldatec.teldatec.data.api.ApiProvider
import com.teldatec.teldatec.data.api.OneApi
import com.teldatec.teldatec.data.model.one.ID
import com.teldatec.teldatec.data.model.one.Index
import rx.Observable

/**
 * Builds the requests for the ONE service endpoints.
 */
class OneService {

    private val baseUrl = "http://v3.wufazhuce.com:8000"
    private var page = 0

    constructor()

    constructor(page: Int){
        this.page = page
    }

    /**
     * Sends page, which is 0 when the no-argument constructor was used.
     */
    fun getIndex(): Observable<Index> {
        return ApiProvider
                .createService(OneApi::class.java, baseUrl)
                .getIndex(page)
    }

    /**
     * Takes no arguments, so the page field has no effect on this request.
     */
    fun getIdData(): Observable<ID> {
        return ApiProvider
                .createService(OneApi::class.java, baseUrl)
                .getId()
    }

}
