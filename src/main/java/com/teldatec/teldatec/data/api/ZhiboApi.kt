/*
 * Declares paged and fixed GET calls, mostly under /App/Zhibo and one under /App/Index. Each
 * returns a cold Observable of a Gson-parsed model.
 */
package com.teldatec.teldatec.data.api

import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.zhibo.ZhiboCategoryData
import com.teldatec.teldatec.data.model.zhibo.ZhiboData
import com.teldatec.teldatec.data.model.zhibo.ZhiboZixunData
import rx.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface ZhiboApi {
    @GET("/index.php/App/Zhibo/appzhibotypelist/state/klsadflaasdfasd12dsae22/")
    fun getZhiboCategories(): Observable<ZhiboCategoryData>

    /**
     * Returns a single Banner, not a BannerList, so the reply is parsed as one object.
     */
    @GET("/index.php/App/Zhibo/appzhibojijiangzhibo/state/klsadflaasdfasd122")
    fun getJijiangZhibo(): Observable<Banner>

    @GET("/index.php/App/Zhibo/appzhibolist/state/klsadflaasdfasd122/p/{p}/category_id/{category_id}")
    fun getZhiboList(@Path("p") p: Int, @Path("category_id") category_id: Int): Observable<ZhiboData>

    @GET("/index.php/App/Zhibo/appgetbannerlistbycq/uid/{uid}/category/{category}/qukuaibianhao/{qukuaibianhao}/state/klsadflaasdfasd122/p/{p}")
    fun getBannerList(@Path("uid") uid: Int, @Path("category") category: Int, @Path("qukuaibianhao") qukuaibianhao: Int, @Path("p") p: Int): Observable<BannerList>

    /**
     * Hits the same appzixunlist endpoint as ZixunApi.getZixunList, but sends only uid, keywords
     * and p, leaving out category_id, catid and password.
     */
    @GET("/index.php/App/Index/appzixunlist/uid/{uid}/keywords/{keywords}/state/klsadflaasdfasd122/p/{p}")
    fun getZhiboZixunList(@Path("uid") uid: Int, @Path("keywords") keywords: String, @Path("p") p: Int): Observable<ZhiboZixunData>
}
