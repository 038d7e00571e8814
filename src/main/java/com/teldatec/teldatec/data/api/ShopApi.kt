/*
 * Declares the shop endpoints as Retrofit methods. GET calls put every argument, the password
 * included, into path segments, while POST calls send state and the other values as form fields.
 * Results arrive as Observables of Gson-parsed models, and a request goes out only on
 * subscription. A non-2xx reply reaches the subscriber through onError rather than as a value.
 */
package com.teldatec.teldatec.data.api

import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.shop.GetAddShopCartRes
import com.teldatec.teldatec.data.model.shop.GetDelShopCartRes
import com.teldatec.teldatec.data.model.shop.GetQuerenShouhuoRes
import com.teldatec.teldatec.data.model.shop.GetRenwujiluRes
import com.teldatec.teldatec.data.model.shop.GetShopGouMaiJiLuRes
import com.teldatec.teldatec.data.model.shop.GetUpdateShopCartRes
import com.teldatec.teldatec.data.model.shop.JingpinData
import com.teldatec.teldatec.data.model.shop.NewShangpinData
import com.teldatec.teldatec.data.model.shop.RenwuData
import com.teldatec.teldatec.data.model.shop.ShangpinData
import com.teldatec.teldatec.data.model.shop.ShangpinViewData
import com.teldatec.teldatec.data.model.shop.ShopCartData
import com.teldatec.teldatec.data.model.shop.ShopKehuDizhiData
import com.teldatec.teldatec.data.model.shop.ShopTypeData
import com.teldatec.teldatec.data.model.shop.ShopWodeDingDanData
import com.teldatec.teldatec.data.model.shop.ZhuanjifenViewData
import rx.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ShopApi {
    @GET("/index.php/App/Shop/appshoptypelist/state/klsadflaasdfassd122d")
    fun getShopTypeList(): Observable<ShopTypeData>

    @GET("/index.php/App/Shop/appjingpinlist/state/klsadflaasdfasd122/uid/{uid}")
    fun getJingpinList(@Path("uid") uid: Int): Observable<JingpinData>

    @GET("/index.php/App/Shop/apprenwuviewlist/id/{id}/uid/{uid}/state/klsadflaasdfassd122d")
    fun getZhuanjifenView(@Path("id") id: Int, @Path("uid") uid: Int): Observable<ZhuanjifenViewData>

    @GET("/index.php/App/Shop/appbannerlist/uid/{uid}/category/{category}/qukuaibianhao/{qukuaibianhao}/state/klsadflaasdfasd122")
    fun getBannerList(@Path("uid") uid: Int, @Path("category") category: Int, @Path("qukuaibianhao") qukuaibianhao: Int): Observable<BannerList>

    /**
     * The parameters list uid first, while the path puts id first. Retrofit binds by placeholder
     * name, so callers passing arguments by position must give uid, then id.
     */
    @GET("/index.php/App/Shop/appquerenshouhuo/id/{id}/uid/{uid}/password/{password}/state/klsadflaasdfassd122ds")
    fun getQuerenShouhuo(@Path("uid") uid: Int, @Path("id") id: Int, @Path("password") password: String): Observable<GetQuerenShouhuoRes>

    /**
     * Each placeholder gets the argument's text, URL-encoded; for uid 3, p 1 and updatetime 0, the
     * segments read /p/1/uid/3/…/updatetime/0/.
     */
    @GET("/index.php/App/Shop/appshopcart/p/{p}/uid/{uid}/password/{password}/updatetime/{updatetime}/state/klsadflaasdfassd122ds")
    fun getShopCart(@Path("uid") uid: Int, @Path("p") p: Int, @Path("password") password: String, @Path("updatetime") updatetime: Int): Observable<ShopCartData>

    @GET("/index.php/App/Shop/apprenwujilu/uid/{uid}/id/{id}/phone/{phone}/password/{password}/state/klsadflaasdfassd122d")
    fun getRenwuJilu(@Path("uid") uid: Int, @Path("id") id: Int, @Path("phone") phone: String, @Path("password") password: String): Observable<GetRenwujiluRes>

    /**
     * The page is fixed at 0 in the path, so this call always asks for page 0 and takes no page
     * argument.
     */
    @GET("/index.php/App/Shop/appkehudizhilist/uid/{uid}/password/{password}/p/0/state/klsadflaasdfassd122d")
    fun getKehuDizhiList(@Path("uid") uid: Int, @Path("password") password: String): Observable<ShopKehuDizhiData>

    /**
     * updatestring is sent as a single form value exactly as given; its format is set by the
     * caller and the server, not by this interface.
     */
    @FormUrlEncoded
    @POST("/index.php/App/Shop/appupdateshopcat/")
    fun updateShopCart(@Field("state") state: String,
                       @Field("uid") uid: Int,
                       @Field("password") password: String,
                       @Field("updatestring") updatestring: String): Observable<GetUpdateShopCartRes>

    /**
     * Thirteen form fields go into one body. Every parameter type is non-null, so each field is
     * always sent. shangpin_id and shuliang are Strings, so the caller formats them.
     */
    @FormUrlEncoded
    @POST("/index.php/App/Shop/apppostgoumaijilu/")
    fun postShopBuyRecord(@Field("state") state: String,
                          @Field("shiwu") shiwu: Int,
                          @Field("shangpin_id") shangpin_id: String,
                          @Field("shuliang") shuliang: String,
                          @Field("jiazhi") jiazhi: Int,
                          @Field("uid") uid: Int,
                          @Field("password") password: String,
                          @Field("dizhi_id") dizhi_id: Int,
                          @Field("kehuname") kehuname: String,
                          @Field("kehudianhua") kehudianhua: String,
                          @Field("kehudizhi") kehudizhi: String,
                          @Field("lxdh") lxdh: String,
                          @Field("liuyan") liuyan: String): Observable<GetShopGouMaiJiLuRes>

    /**
     * Takes no arguments; the whole path is fixed, so every subscription requests the same URL.
     */
    @GET("/index.php/App/Shop/appnewlist/state/klsadflaasdfassd122d")
    fun getNewShangpinList(): Observable<NewShangpinData>

    @GET("/index.php/App/Shop/appshangpinview/id/{id}/uid/{uid}/state/klsadflaasdfassd122d")
    fun getShangpinView(@Path("id") id: Int, @Path("uid") uid: Int): Observable<ShangpinViewData>

    @GET("/index.php/App/Shop/appwodedingdanlist/p/{p}/uid/{uid}/password/{password}/state/klsadflaasdfassd122d")
    fun getWodeDingdanList(@Path("uid") uid: Int, @Path("p") p: Int, @Path("password") password: String): Observable<ShopWodeDingDanData>

    /**
     * deleteShopCart and addShopCart are GETs driven only by their path. Each subscription sends
     * the request again.
     */
    @GET("/index.php/App/Shop/appdelshopcat/id/{id}/uid/{uid}/password/{password}/state/klsadflaasdfassd122ds")
    fun deleteShopCart(@Path("uid") uid: Int, @Path("id") id: Int, @Path("password") password: String): Observable<GetDelShopCartRes>

    @GET("/index.php/App/Shop/appaddshopcart/uid/{uid}/id/{id}/password/{password}/state/klsadflaasdfassd122d")
    fun addShopCart(@Path("uid") uid: Int, @Path("id") id: Int, @Path("password") password: String): Observable<GetAddShopCartRes>

    /**
     * keyword is URL-encoded into one segment, so spaces and slashes in user input do not split
     * the path. Arguments again bind by name, not by position.
     */
    @GET("/index.php/App/Shop/appshangpinlist/p/{p}/type_id/{type_id}/keyword/{keyword}/state/klsadflaasdfassd122d")
    fun getShangpinList(@Path("type_id") type_id: Int, @Path("p") p: Int, @Path("keyword") keyword: String): Observable<ShangpinData>

    /**
     * Same paging shape as getShangpinList, with uid in place of type_id.
     */
    @GET("/index.php/App/Shop/apprenwulist/uid/{uid}/p/{p}/keyword/{keyword}/state/klsadflaasdfasd122")
    fun getRenwuList(@Path("uid") uid: Int, @Path("p") p: Int, @Path("keyword") keyword: String): Observable<RenwuData>
}
