package com.teldatec.teldatec.data.api

import com.teldatec.teldatec.data.model.ribao.RiBao
import com.teldatec.teldatec.data.model.ribao.StoryDetail
import rx.Observable as d_2
import retrofit2.http.GET
import retrofit2.http.Path

interface RiBaoApi {
    @GET("/api/4/news/before/{dateTime}")
    fun getRiBaoBefore(@Path("dateTime") dateTime: String): d_2<RiBao>

    @GET("/api/4/news/{id}")
    fun getStoryDetail(@Path("id") id: Int): d_2<StoryDetail>
}
