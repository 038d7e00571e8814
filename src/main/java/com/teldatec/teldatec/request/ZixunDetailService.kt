/*
 * Assembles ZixunApi requests for tabs, banners, keywords, lists, details and related items
 * through ApiProvider.createService. Five constructors fill different groups of fields. setZixunId
 * is the only way to change a field afterwards, so one instance can load several details.
 * getZixunList and getXiangguanZixun also send keywords and password, which stay "sampleapp"
 * unless the constructor with password and keywords is used.
 */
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
    private var categoryId = 0
    private var catid = 0
    private var zixunId = 0
    private var page = 0
    private var password = "sampleapp"
    private var channelId = 0
    private var bannerType = 0
    private var keywords = "sampleapp"

    constructor()

    constructor(userId: Int){
        this.userId = userId
    }

    constructor(userId: Int, channelId: Int, bannerType: Int, page: Int){
        this.userId = userId
        this.channelId = channelId
        this.bannerType = bannerType
        this.page = page
    }

    /**
     * Sets only categoryId and page, so userId and catid are sent as 0.
     */
    constructor(categoryId: Int, page: Int){
        this.categoryId = categoryId
        this.page = page
    }

    /**
     * Keeps catid and zixunId separate from categoryId. getXiangguanZixun sends all three together
     * with page.
     */
    constructor(userId:Int,categoryId:Int,catid:Int,zixunId:Int, page: Int){
        this.userId = userId
        this.categoryId = categoryId
        this.page = page
        this.catid = catid
        this.zixunId = zixunId
    }

    /**
     * The only constructor that replaces the defaults of password and keywords.
     */
    constructor(userId: Int,password: String,keywords: String,page: Int,categoryId: Int){
        this.userId = userId
        this.password = password
        this.keywords = keywords
        this.page = page
        this.categoryId = categoryId
    }

    /**
     * Must run before getZixunDetail when the instance was not built with a zixunId, or 0 is sent.
     */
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
                .getBannerList(userId, channelId, bannerType, page)
    }

    fun getKeywords(): Observable<KeywordsData> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getKeywordsList(userId)
    }

    /**
     * Sends userId, categoryId, catid, page, keywords and password in that order. With the
     * password constructor, catid stays 0.
     */
    fun getZixunList(): Observable<ZixunData> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getZixunList(userId, categoryId, catid,page, keywords, password)
    }


    fun getZixunDetail(): Observable<ZixunDetail> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getZixunDetail(zixunId)
    }

    /**
     * Sends the same values as getZixunList, with zixunId inserted after catid.
     */
    fun getXiangguanZixun(): Observable<XiangguanZixunData> {
        return ApiProvider
                .createService(ZixunApi::class.java, baseUrl)
                .getXiangguanZixunList(userId,categoryId,catid,zixunId,page,keywords,password)
    }

}
