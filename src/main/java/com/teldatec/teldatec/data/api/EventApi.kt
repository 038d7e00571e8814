/*
 * Declares the event endpoints as Retrofit methods. Each GET fills its {name} placeholders from
 * the @Path argument of the same name, and each POST sends its @Field arguments as a form body.
 * Every method returns a cold Observable: no request goes out until something subscribes, and each
 * subscription sends a fresh request. Every path starts with '/', so it is resolved against the
 * host of the base URL and drops any path the base URL carries. The fixed state segments differ
 * from endpoint to endpoint and are part of each URL.
 */
package com.teldatec.teldatec.data.api

import com.teldatec.teldatec.data.model.event.AddTuiJianZhiShu
import com.teldatec.teldatec.data.model.event.BannerFanZan
import com.teldatec.teldatec.data.model.event.BannerZan
import com.teldatec.teldatec.data.model.event.CommentData
import com.teldatec.teldatec.data.model.event.Dian
import com.teldatec.teldatec.data.model.event.EventCommentFanZan
import com.teldatec.teldatec.data.model.event.EventCommentHfResTishi
import com.teldatec.teldatec.data.model.event.EventCommentResTishi
import com.teldatec.teldatec.data.model.event.EventCommentZan
import com.teldatec.teldatec.data.model.event.EventDetail
import com.teldatec.teldatec.data.model.event.EventList
import com.teldatec.teldatec.data.model.event.PaiqiEventData
import com.teldatec.teldatec.data.model.event.ZhuliData
import com.teldatec.teldatec.data.model.gongyong.ResTishi
import rx.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface EventApi {
    @GET("/index.php/App/I/apphuodongpaiqilist/p/{p}/state/klsadflaaasdfasd121we2232s")
    fun getPaiqiEvents(@Path("p") p: Int): Observable<PaiqiEventData>

    @GET("/index.php/App/Event/appeventdetail/state/klsadflaasdfasd121we/id/{id}/uid/{uid}")
    fun getEventDetail(@Path("id") id: Int, @Path("uid") uid: Int): Observable<EventDetail>

    /**
     * Arguments bind by placeholder name, not by position, so the parameter order may differ from
     * the URL order. name is URL-encoded, so a '/' in it stays inside one segment instead of
     * adding another.
     */
    @GET("/index.php/App/Event/appzllist/uid/{uid}/event_id/{event_id}/p/{p}/name/{name}/state/klsadflaasdfasd121we2232")
    fun getZhuliList(@Path("event_id") event_id: Int, @Path("uid") uid: Int, @Path("p") p: Int, @Path("name") name: String): Observable<ZhuliData>

    @GET("/index.php/App/Event/appaddtuijianzhishu/id/{id}/uid/{uid}/password/{password}/state/klsadflaasdfasd121we2232s")
    fun addTuiJianZhiShu(@Path("id") id: Int, @Path("uid") uid: Int, @Path("password") password: String): Observable<AddTuiJianZhiShu>

    @GET("/index.php/App/Event/appeventlist/state/klsadflaasdfasd122/jinxingjieshu/{jinxingjieshu}/p/{p}")
    fun getEventList(@Path("jinxingjieshu") jinxingjieshu: String, @Path("p") p: Int): Observable<EventList>

    @FormUrlEncoded
    @POST("/index.php/App/Event/appaddcomment/")
    fun addComment(@Field("state") state: String,
                   @Field("id") id: Int,
                   @Field("uid") uid: Int,
                   @Field("content") content: String): Observable<EventCommentResTishi>

    @FormUrlEncoded
    @POST("/index.php/App/Event/appjoin/")
    fun joinEvent(@Field("state") state: String,
                  @Field("event_id") event_id: Int,
                  @Field("uid") uid: Int,
                  @Field("name") name: String,
                  @Field("mobile") mobile: String,
                  @Field("email") email: String,
                  @Field("city") city: String,
                  @Field("company") company: String,
                  @Field("position") position: String): Observable<ResTishi>

    @GET("/index.php/App/Event/appcommentlist/id/{id}/p/{p}/state/klsadflaasdfasd122")
    fun getCommentList(@Path("id") id: Int,@Path("p") p: Int): Observable<CommentData>

    /**
     * type goes into its own path segment; for id 5, uid 7 and type "x", the path ends in
     * /uid/7/id/5/type/x.
     */
    @GET("/index.php/App/Event/appdian/state/klsadflaasdfasd121we2/uid/{uid}/id/{id}/type/{type}")
    fun getDian(@Path("id") id: Int, @Path("uid") uid: Int, @Path("type") type: String): Observable<Dian>

    @FormUrlEncoded
    @POST("/index.php/App/Event/appaddcommenthf/")
    fun addCommentReply(@Field("state") state: String,
                   @Field("id") id: Int,
                   @Field("uid") uid: Int,
                   @Field("content") content: String): Observable<EventCommentHfResTishi>

    /**
     * The four zan calls share one shape. Each takes id and uid and parses its own response type;
     * only the endpoint name differs between them.
     */
    @GET("/index.php/App/Event/event_comment_zan/uid/{uid}/id/{id}/state/klsadflaasdfasd121we223")
    fun commentZan(@Path("id") id: Int, @Path("uid") uid: Int): Observable<EventCommentZan>

    @GET("/index.php/App/Event/event_comment_fanzan/uid/{uid}/id/{id}/state/klsadflaasdfasd121we223")
    fun commentFanZan(@Path("id") id: Int, @Path("uid") uid: Int): Observable<EventCommentFanZan>

    @GET("/index.php/App/Event/event_guanggaozan/uid/{uid}/id/{id}/state/klsadflaasdfasd121we223")
    fun bannerZan(@Path("id") id: Int, @Path("uid") uid: Int): Observable<BannerZan>

    @GET("/index.php/App/Event/event_guanggaofanzan/uid/{uid}/id/{id}/state/klsadflaasdfasd121we223")
    fun bannerFanZan(@Path("id") id: Int, @Path("uid") uid: Int): Observable<BannerFanZan>
}
