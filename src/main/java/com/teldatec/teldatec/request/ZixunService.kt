/*
 * Fetches tabs from TabApi and banners from ZixunApi, both created by ApiProvider.createService
 * with the same base URL. Only the four-argument constructor supplies the banner values. The
 * no-argument constructor suits getZixunTabs, which sends nothing.
 */
package com.teldatec.teldatec.request

import com.teldatec.teldatec.data.api.ApiProvider
import com.teldatec.teldatec.data.api.TabApi
import com.teldatec.teldatec.data.api.ZixunApi
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.zixun.TabData
import rx.Observable

/**
 * Builds the requests for the news tabs and news banners.
 */
class ZixunService {

    private val baseUrl = "https://www.sampleapp.example"
    private var name = "sampleapp"
    private var title = "sampleapp"
    private var userId = 0
    private var channelId = 0
    private var bannerType = 0
    private var page = 0

    constructor()

    /**
     * getBannerList receives these values in this same order.
     */
    constructor(userId:Int,channelId:Int,bannerType:Int,page:Int){
        this.userId = userId
        this.channelId = channelId
        this.bannerType = bannerType
        this.page = page
    }

    fun getZixunTabs(): Observable<TabData> {
        return ApiProvider
                .createService(TabApi::class.java, baseUrl)
                .getZixunTabs()
    }

    /**
     * With the no-argument constructor, all four arguments sent are 0.
     */
    fun getZixunBanners(): Observable<BannerList> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getBannerList(userId,channelId,bannerType,page)
    }

}
