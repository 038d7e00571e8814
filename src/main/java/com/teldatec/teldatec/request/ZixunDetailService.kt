package com.teldatec.teldatec.request

import com.teldatec.teldatec.data.api.ApiProvider
import com.teldatec.teldatec.data.api.ZixunApi
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.zixun.KeywordsData
import com.teldatec.teldatec.data.model.zixun.TabData
import com.teldatec.teldatec.data.model.zixun.XiangguanZixunData
import com.teldatec.teldatec.data.model.zixun.ZixunData
import com.teldatec.teldatec.data.model.zixun.ZixunDetail
import rx.Observable

/**
 * Builds the requests for news lists, news details and related news.
 */
class ZixunDetailService {

    private val baseUrl = "https://www.sampleapp.example"
    private var userId = 0
    private var pageIndex = 0
    private var categoryId = 0
    private var zixunId = 0
    private var sortType = 0
    private var password = "sampleapp"
    private var channelId = 0
    private var bannerType = 0
    private var keywords = "sampleapp"

    constructor()

    constructor(userId: Int){
        this.userId = userId
    }

    constructor(userId: Int, channelId: Int, bannerType: Int, sortType: Int){
        this.userId = userId
        this.channelId = channelId
        this.bannerType = bannerType
        this.sortType = sortType
    }

    constructor(pageIndex: Int, sortType: Int){
        this.pageIndex = pageIndex
        this.sortType = sortType
    }

    constructor(userId:Int,pageIndex:Int,categoryId:Int,zixunId:Int, sortType: Int){
        this.userId = userId
        this.pageIndex = pageIndex
        this.sortType = sortType
        this.categoryId = categoryId
        this.zixunId = zixunId
    }

    constructor(userId: Int,password: String,keywords: String,sortType: Int,pageIndex: Int){
        this.userId = userId
        this.password = password
        this.keywords = keywords
        this.sortType = sortType
        this.pageIndex = pageIndex
    }

    fun setZixunId(zixunId: Int){
        this.zixunId = zixunId
    }

    fun getTabs(): Observable<TabData> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getZixunTabs()
    }

    fun getBanners(): Observable<BannerList> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getBannerList(userId, channelId, bannerType, sortType)
    }

    fun getKeywords(): Observable<KeywordsData> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getKeywordsList(userId)
    }

    fun getZixunList(): Observable<ZixunData> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getZixunList(userId, pageIndex, categoryId,sortType, keywords, password)
    }


    fun getZixunDetail(): Observable<ZixunDetail> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getZixunDetail(zixunId)
    }

    fun getXiangguanZixun(): Observable<XiangguanZixunData> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getXiangguanZixunList(userId,pageIndex,categoryId,zixunId,sortType,keywords,password)
    }

}
