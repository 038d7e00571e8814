/*
 * Declares the user-side GET calls. Every argument, including the mobile, password and yzm values,
 * becomes a URL-encoded path segment, and each call returns a cold Observable of the Gson-parsed
 * reply. Nothing here keeps state: each call carries its own uid and password, and callers decide
 * the order of any multi-step flow.
 */
package com.teldatec.teldatec.data.api

import com.teldatec.teldatec.data.model.event.EventList
import com.teldatec.teldatec.data.model.event.XiaoxiViewRes
import com.teldatec.teldatec.data.model.i.GetBangDingMobileRes
import com.teldatec.teldatec.data.model.i.GetFaSongYanZhengMaRes
import com.teldatec.teldatec.data.model.i.GetLoginRes
import com.teldatec.teldatec.data.model.i.GetWanShanXinXiRes
import com.teldatec.teldatec.data.model.i.GetYanZhengYzmRes
import com.teldatec.teldatec.data.model.i.XiaoxiData
import com.teldatec.teldatec.data.model.jiangpin.GetJiangpin
import com.teldatec.teldatec.data.model.jiangpin.JiangpinData
import com.teldatec.teldatec.data.model.tag.AddMemberTags
import com.teldatec.teldatec.data.model.tag.DelMemberTags
import com.teldatec.teldatec.data.model.tag.MemberTagsData
import com.teldatec.teldatec.data.model.tag.TagData
import rx.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface UserApi {
    /**
     * p comes before uid in the path but after it in the parameters; binding is by name.
     */
    @GET("/index.php/App/I/appmembertagslist/p/{p}/uid/{uid}/password/{password}/state/klsadflaasdfaftg12223")
    fun getMemberTags(@Path("uid") uid: Int, @Path("p") p: Int, @Path("password") password: String): Observable<MemberTagsData>

    @GET("/index.php/App/I/appgetjiangpin/uid/{uid}/id/{id}/mobile/{mobile}/password/{password}/state/klsadflaaasdfasd121we2232s")
    fun getJiangpin(@Path("uid") uid: Int, @Path("id") id: Int, @Path("mobile") mobile: String, @Path("password") password: String): Observable<GetJiangpin>

    /**
     * tag becomes one URL-encoded segment, so a tag holding '/' or spaces still arrives as a
     * single value.
     */
    @GET("/index.php/App/I/appaddmembertags/uid/{uid}/tag/{tag}/password/{password}/state/klsadflaaasdfasd121we2232s")
    fun addMemberTags(@Path("uid") uid: Int, @Path("tag") tag: String, @Path("password") password: String): Observable<AddMemberTags>

    @GET("/index.php/App/I/appdelmembertags/uid/{uid}/tag/{tag}/password/{password}/state/klsadflaaasdfasd121we2232s")
    fun delMemberTags(@Path("uid") uid: Int, @Path("tag") tag: String, @Path("password") password: String): Observable<DelMemberTags>

    /**
     * The placeholder sits inside a segment, so type becomes part of the endpoint name: type "x"
     * gives /index.php/App/I/appxeventlist/p/…/uid/…. Retrofit encodes the value, so it cannot add
     * segments.
     */
    @GET("/index.php/App/I/app{type}eventlist/p/{p}/uid/{uid}/state/klsadflaasdfafsd12223")
    fun getEventListByType(@Path("uid") uid: Int, @Path("p") p: Int, @Path("type") type: String): Observable<EventList>

    @GET("/index.php/App/I/apptaglist/p/{p}/state/klsadflaasdfaftg12223")
    fun getTagList(@Path("p") p: Int): Observable<TagData>

    @GET("/index.php/App/I/appjiangpinlist/uid/{uid}/p/{p}/state/klsadflaasdfajpsd1223")
    fun getJiangpinList(@Path("uid") uid: Int, @Path("p") p: Int): Observable<JiangpinData>

    @GET("/index.php/App/I/appxiaoxilist/uid/{uid}/password/{password}/p/{p}/state/klsadflaasdfajpsd1223")
    fun getXiaoxiList(@Path("uid") uid: Int, @Path("password") password: String, @Path("p") p: Int): Observable<XiaoxiData>

    @GET("/index.php/App/I/appxiaoxiview/uid/{uid}/id/{id}/password/{password}/state/klsadflaasdfajpsd1223")
    fun getXiaoxiView(@Path("uid") uid: Int, @Path("id") id: Int, @Path("password") password: String): Observable<XiaoxiViewRes>

    /**
     * The three calls below use the same state segment, and all take uid and password.
     * getYanZhengYzm and getWanShanXinXi also both take id and yzm.
     */
    @GET("/index.php/App/I/appfasongyanzhengma/uid/{uid}/mobile/{mobile}/password/{password}/state/klsadflaasdfassd122dsm")
    fun getFaSongYanZhengMa(@Path("uid") uid: Int, @Path("mobile") mobile: String, @Path("password") password: String): Observable<GetFaSongYanZhengMaRes>

    @GET("/index.php/App/I/appyanzhengyzm/uid/{uid}/id/{id}/yzm/{yzm}/password/{password}/state/klsadflaasdfassd122dsm")
    fun getYanZhengYzm(@Path("uid") uid: Int, @Path("id") id: Int, @Path("yzm") yzm: String, @Path("password") password: String): Observable<GetYanZhengYzmRes>

    /**
     * Seven path segments are filled by name, not by parameter order. etpassword and etrepassword
     * are sent separately, and nothing here compares them.
     */
    @GET("/index.php/App/I/appwanshanxinxi/uid/{uid}/id/{id}/yzm/{yzm}/password/{password}/etpassword/{etpassword}/etrepassword/{etrepassword}/mobile/{mobile}/state/klsadflaasdfassd122dsm")
    fun getWanShanXinXi(@Path("uid") uid: Int, @Path("id") id: Int, @Path("yzm") yzm: String, @Path("password") password: String, @Path("etpassword") etpassword: String, @Path("etrepassword") etrepassword: String, @Path("mobile") mobile: String): Observable<GetWanShanXinXiRes>

    @GET("/index.php/App/I/appbangdingmobile/uid/{uid}/password/{password}/state/klsadflaasdfassd122dsm")
    fun getBangDingMobile(@Path("uid") uid: Int, @Path("password") password: String): Observable<GetBangDingMobileRes>

    /**
     * Login needs no uid: mobile and password are its only inputs, and both go into the path.
     */
    @GET("/index.php/App/I/applogin/mobile/{mobile}/password/{password}/state/klsadflaasdfassd122dsmaasdwz")
    fun login(@Path("mobile") mobile: String, @Path("password") password: String): Observable<GetLoginRes>
}
