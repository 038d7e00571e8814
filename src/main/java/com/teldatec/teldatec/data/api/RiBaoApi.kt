/*
 * Two GET calls on a separate /api/4/news path: a list before a given dateTime string, and one
 * story by numeric id.
 */
package com.teldatec.teldatec.data.api

import com.teldatec.teldatec.data.model.ribao.RiBao
import com.teldatec.teldatec.data.model.ribao.StoryDetail
import rx.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface RiBaoApi {
    @GET("/api/4/news/before/{dateTime}")
    fun getRiBaoBefore(@Path("dateTime") dateTime: String): Observable<RiBao>

    @GET("/api/4/news/{id}")
    fun getStoryDetail(@Path("id") id: Int): Observable<StoryDetail>
}
