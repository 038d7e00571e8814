/*
 * Wraps the EventApi endpoints. Each instance takes its request values from one of several
 * constructors, and each method passes some of those fields to an EventApi that
 * ApiProvider.createService returns for the shared base URL. Fields the chosen constructor does
 * not set keep their defaults: 0, an empty string, or "sampleapp" for name. A caller must
 * therefore pick the constructor that fills the fields the intended method reads. No method writes
 * a field, so one instance can repeat the same request any number of times.
 */
package com.teldatec.teldatec.request

import com.teldatec.teldatec.data.api.ApiProvider
import com.teldatec.teldatec.data.api.EventApi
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

/**
 * Builds the requests for the event endpoints from the values given to a constructor.
 */
class EventService {

    /**
     * Every method of this class sends its request to this one host.
     */
    private val baseUrl = "https://www.sampleapp.example"
    private var status = ""
    private var page = 0
    /**
     * Sent as the name whenever a constructor does not set it, and used by the zhuli constructor
     * when the given name is empty.
     */
    private var name = "sampleapp"
    private var mobile = ""
    private var email = ""
    private var city = ""
    private var company = ""
    private var position = ""
    private var type = ""

    /**
     * These ids stay 0 unless a constructor sets them. Methods send them as they are, so a request
     * built from the no-argument constructor carries 0 for each id.
     */
    private var userId = 0
    private var zhuliId = 0
    private var eventId = 0

    constructor()

    constructor(page:Int){
        this.page = page
    }

    /**
     * Feeds getEventList, the only method that reads status. eventId and userId stay 0.
     */
    constructor(status:String,page:Int){
        this.status = status
        this.page = page
    }

    /**
     * Enough for getCommentList, getEventDetail and the Zan and FanZan methods, which read only
     * eventId and userId.
     */
    constructor(eventId:Int,userId: Int){
        this.eventId = eventId
        this.userId = userId
    }

    /**
     * Sets every field that submitInfo sends. status, page and type keep their defaults.
     */
    constructor(eventId: Int,userId: Int,name: String,mobile: String,email: String,city: String,company: String,position: String){
        this.eventId = eventId
        this.userId = userId
        this.name = name
        this.mobile = mobile
        this.email = email
        this.city = city
        this.company = company
        this.position = position
    }

    /**
     * Adds type, which addComment, addCommentReply, addTuiJianZhiShu and getDian send after the
     * two ids.
     */
    constructor(eventId: Int,userId: Int,type: String){
        this.eventId = eventId
        this.userId = userId
        this.type = type
    }

    /**
     * Used by getZhuli. Property initializers run before this body, so name starts at the default
     * and is replaced only by a non-empty argument. For example, name "" leaves "sampleapp" and
     * name "abc" gives "abc".
     */
    constructor(zhuliId: Int, userId: Int,page: Int,name: String){
        this.zhuliId = zhuliId
        this.userId = userId
        this.page = page
        if (name.isNullOrEmpty()){
            this.name = "sampleapp"
        }else {
            this.name = name
        }
    }

    /**
     * Reads only page, so the single-Int constructor is enough; with the no-argument one the page
     * sent is 0.
     */
    fun getPaiqiEvent(): Observable<PaiqiEventData> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .getPaiqiEvents(page)
    }

    /**
     * Sends a fixed first string followed by eventId, userId and type. addComment below has the
     * same shape with its own fixed value.
     */
    fun addCommentReply(): Observable<EventCommentHfResTishi> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .addCommentReply("YOUR_COMMENT_REPLY_KEY",eventId,userId,type)
    }

    fun addComment(): Observable<EventCommentResTishi> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .addComment("YOUR_COMMENT_KEY",eventId,userId,type)
    }

    fun getCommentList(): Observable<CommentData> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .getCommentList(eventId,userId)
    }

    fun addTuiJianZhiShu(): Observable<AddTuiJianZhiShu> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .addTuiJianZhiShu(eventId,userId,type)
    }

    fun getEventDetail(): Observable<EventDetail> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .getEventDetail(eventId,userId)
    }

    /**
     * Sends the four values of the zhuli constructor in its order: zhuliId, userId, page, name.
     */
    fun getZhuli(): Observable<ZhuliData> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .getZhuliList(zhuliId,userId,page,name)
    }

    /**
     * Sends status and page from the (status, page) constructor. With any other constructor,
     * status goes out empty and page as set or 0.
     */
    fun getEventList(): Observable<EventList> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .getEventList(status,page)
    }

    fun getCommentZan(): Observable<EventCommentZan> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .commentZan(eventId,userId)
    }

    fun getCommentFanZan(): Observable<EventCommentFanZan> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .commentFanZan(eventId,userId)
    }

    fun getBannerZan(): Observable<BannerZan> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .bannerZan(eventId,userId)
    }

    fun getBannerFanZan(): Observable<BannerFanZan> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .bannerFanZan(eventId,userId)
    }

    fun getDian(): Observable<Dian> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .getDian(eventId,userId,type)
    }

    /**
     * Sends a fixed first string and then the eight values of the eight-argument constructor in
     * its order. If the instance came from another constructor, name goes out as "sampleapp" and
     * the contact fields go out empty.
     */
    fun submitInfo(): Observable<ResTishi> {
        return ApiProvider
                .createService(EventApi::class.java, baseUrl)
                .joinEvent("YOUR_EVENT_JOIN_KEY",eventId,userId,name,mobile,email,city,company,position)
    }

}
