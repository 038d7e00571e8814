/*
 * Declares the Index-module GET calls. Each fills its path placeholders by name and returns a cold
 * Observable parsed by Gson; the list and banner calls page through p.
 */
package com.teldatec.teldatec.data.api

import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.zixun.KeywordsData
import com.teldatec.teldatec.data.model.zixun.TabData
import com.teldatec.teldatec.data.model.zixun.XiangguanZixunData
import com.teldatec.teldatec.data.model.zixun.ZixunData
import com.teldatec.teldatec.data.model.zixun.ZixunDetail
import rx.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface ZixunApi {
    @GET("/index.php/App/Index/appzixuntab/state/klsadflaasdfasd121")
    fun getZixunTabs(): Observable<TabData>

    @GET("/index.php/App/Index/appkeywordslist/p/{p}/state/klsadflaasdfaftg12223")
    fun getKeywordsList(@Path("p") p: Int): Observable<KeywordsData>

    /**
     * Same shape as ZhiboApi.getBannerList, but under /App/Index rather than /App/Zhibo.
     */
    @GET("/index.php/App/Index/appgetbannerlistbycq/uid/{uid}/category/{category}/qukuaibianhao/{qukuaibianhao}/state/klsadflaasdfasd122/p/{p}")
    fun getBannerList(@Path("uid") uid: Int, @Path("category") category: Int, @Path("qukuaibianhao") qukuaibianhao: Int, @Path("p") p: Int): Observable<BannerList>

    /**
     * Uses the same segments as getZixunList plus aid. The parameter order differs from the path
     * order, but binding is by name, so for aid 9 the path ends with /aid/9.
     */
    @GET("/index.php/App/Index/appxiangguanzixunlist/uid/{uid}/category_id/{category_id}/keywords/{keywords}/state/klsadflaasdfasd122/p/{p}/password/{password}/catid/{catid}/aid/{aid}")
    fun getXiangguanZixunList(@Path("uid") uid: Int, @Path("category_id") category_id: Int, @Path("catid") catid: Int, @Path("aid") aid: Int, @Path("p") p: Int, @Path("keywords") keywords: String, @Path("password") password: String): Observable<XiangguanZixunData>

    @GET("/index.php/App/Index/appzixunlist/uid/{uid}/category_id/{category_id}/keywords/{keywords}/state/klsadflaasdfasd122/p/{p}/password/{password}/catid/{catid}")
    fun getZixunList(@Path("uid") uid: Int, @Path("category_id") category_id: Int, @Path("catid") catid: Int, @Path("p") p: Int, @Path("keywords") keywords: String, @Path("password") password: String): Observable<ZixunData>

    /**
     * Only aid selects the item; this call takes no uid and no paging.
     */
    @GET("/index.php/App/Index/appzixundetail/aid/{aid}/state/klsadflaasdfasd121we")
    fun getZixunDetail(@Path("aid") aid: Int): Observable<ZixunDetail>
}
