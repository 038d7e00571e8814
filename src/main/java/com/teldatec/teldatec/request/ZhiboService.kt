/*
 * Builds ZhiboApi requests through ApiProvider.createService. Each method forwards the paging,
 * channel, keyword or banner fields that one of three constructors captured. getZhiboCategories
 * and getBanner take no fields, so they work from any instance. The others send defaults for
 * anything the constructor left unset: 0, or "sampleapp" for keywords.
 */
package com.teldatec.teldatec.request

import com.teldatec.teldatec.data.api.ApiProvider
import com.teldatec.teldatec.data.api.ZhiboApi
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.zhibo.ZhiboCategoryData
import com.teldatec.teldatec.data.model.zhibo.ZhiboData
import com.teldatec.teldatec.data.model.zhibo.ZhiboZixunData
import rx.Observable

/**
 * Builds the requests for the live broadcast endpoints.
 */
class ZhiboService {

    private val baseUrl = "http://www.sampleapp.example"
    private var pageIndex = 0
    /**
     * The default sent by getZhiboZixun unless the three-argument constructor replaces it.
     */
    private var keywords = "sampleapp"
    private var channel = 0
    private var userId = 0
    private var categoryId = 0
    private var bannerType = 0

    constructor()

    /**
     * Takes pageIndex before channel, but getZhiboList sends them in that same order.
     */
    constructor(pageIndex: Int, channel: Int){
        this.channel = channel
        this.pageIndex = pageIndex
    }

    /**
     * Matches getZhiboZixun, which sends userId, keywords and pageIndex in this order.
     */
    constructor(userId: Int,keywords: String,pageIndex: Int){
        this.userId = userId
        this.keywords = keywords
        this.pageIndex = pageIndex
    }

    /**
     * Matches the four arguments of getBannerList, in the same order.
     */
    constructor(userId: Int,categoryId: Int,bannerType: Int,pageIndex: Int){
        this.userId = userId
        this.categoryId = categoryId
        this.bannerType = bannerType
        this.pageIndex = pageIndex
    }

    fun getZhiboCategories(): Observable<ZhiboCategoryData> {
        return ApiProvider
                .createService(ZhiboApi::class.java, baseUrl)
                .getZhiboCategories()
    }

    fun getZhiboZixun(): Observable<ZhiboZixunData> {
        return ApiProvider
                .createService(ZhiboApi::class.java, baseUrl)
                .getZhiboZixunList(userId,keywords,pageIndex)
    }

    fun getZhiboList(): Observable<ZhiboData> {
        return ApiProvider
                .createService(ZhiboApi::class.java, baseUrl)
                .getZhiboList(pageIndex,channel)
    }

    /**
     * Returns a single Banner, unlike getBannerList, and sends nothing from the instance.
     */
    fun getBanner(): Observable<Banner> {
        return ApiProvider
                .createService(ZhiboApi::class.java, baseUrl)
                .getJijiangZhibo()
    }

    fun getBannerList(): Observable<BannerList> {
        return ApiProvider
                .createService(ZhiboApi::class.java, baseUrl)
                .getBannerList(userId,categoryId,bannerType,pageIndex)
    }

}
