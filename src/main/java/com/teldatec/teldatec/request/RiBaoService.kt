/*
 * Creates RiBaoApi requests through ApiProvider.createService. getDaily sends the date given at
 * construction, and getStoryDetail sends storyId, which only setStoryId changes. setStoryId must
 * therefore run before getStoryDetail, or the id sent is 0.
 */
package com.teldatec.teldatec.request

import com.teldatec.teldatec.data.api.ApiProvider
import com.teldatec.teldatec.data.api.RiBaoApi
import com.teldatec.teldatec.data.model.ribao.RiBao
import com.teldatec.teldatec.data.model.ribao.StoryDetail
import rx.Observable

/**
 * Builds the requests for the Zhihu daily endpoints.
 */
class RiBaoService {

    private val baseUrl = "http://news-at.zhihu.com"
    private var date: String = ""
    private var storyId = 0

    constructor()

    constructor(date: String){
        this.date = date
    }

    /**
     * Unlike date, storyId can change after construction, so one instance can fetch several
     * stories in turn.
     */
    fun setStoryId(storyId: Int){
        this.storyId = storyId
    }

    /**
     * Sends date, which is an empty string when the no-argument constructor was used.
     */
    fun getDaily(): Observable<RiBao> {
        return ApiProvider
                .createService(RiBaoApi::class.java, baseUrl)
                .getRiBaoBefore(date)
    }

    fun getStoryDetail(): Observable<StoryDetail> {
        return ApiProvider
                .createService(RiBaoApi::class.java, baseUrl)
                .getStoryDetail(storyId)
    }

}
