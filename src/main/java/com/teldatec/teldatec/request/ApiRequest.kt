/*
 * Holds the parameters for one user-API call and turns them into an rx Observable through a
 * UserApi service that ApiProvider builds for a fixed base URL. Each secondary constructor fills
 * only the fields a certain group of calls reads, leaving the rest at "" or 0. A caller must
 * therefore pick the constructor that matches the method it will call. Every method builds a new
 * service each time it runs and passes the stored fields straight to one UserApi method.
 */
package com.teldatec.teldatec.request

import com.teldatec.teldatec.data.api.ApiProvider
import com.teldatec.teldatec.data.api.UserApi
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

class ApiRequest constructor() {
    private val baseUrl = "https://www.app-server.example"
    /**
     * These defaults are sent as they stand by any method whose constructor did not set them.
     */
    private var tag = ""
    private var password = ""
    private var mobile = ""
    private var type = ""
    private var verifyCode = ""
    private var confirmPassword = ""
    private var repeatPassword = ""
    private var page = 0
    private var userId = 0
    private var codeType = 0

    /**
     * Sets only page; matches fetchTags.
     */
    constructor(page: Int) : this() {
        this.page = page
    }

    /**
     * Sets userId and page; matches fetchJiangpinData.
     */
    constructor(user_id: Int, page: Int) : this() {
        this.userId = user_id
        this.page = page
    }

    /**
     * Matches fetchXiaoxiView, fetchMemberTags and fetchEvents, which all send userId, page and
     * type.
     */
    constructor(user_id: Int, page: Int, type: String) : this() {
        this.userId = user_id
        this.page = page
        this.type = type
    }

    /**
     * Matches requestVerifyCode and fetchJiangpin, which both send userId, codeType, mobile and
     * password.
     */
    constructor(user_id: Int, codeType: Int, mobile: String, password: String) : this() {
        this.userId = user_id
        this.codeType = codeType
        this.mobile = mobile
        this.password = password
    }

    /**
     * Parameters map by position: yzm goes to verifyCode, etpassword to confirmPassword and
     * etrepassword to repeatPassword. completeInfo sends all seven in the same order they are
     * passed here.
     */
    constructor(user_id: Int, codeType: Int, yzm: String, password: String, etpassword: String, etrepassword: String, mobile: String) : this() {
        this.userId = user_id
        this.codeType = codeType
        this.mobile = mobile
        this.password = password
        this.verifyCode = yzm
        this.confirmPassword = etpassword
        this.repeatPassword = etrepassword
    }

    /**
     * Sets userId and password; matches bindMobile.
     */
    constructor(user_id: Int, password: String) : this() {
        this.userId = user_id
        this.password = password
    }

    /**
     * Differs from the (user_id, page, type) overload only in where the String sits, so argument
     * order picks the overload; matches fetchXiaoxi.
     */
    constructor(user_id: Int, password: String, page: Int) : this() {
        this.userId = user_id
        this.page = page
        this.password = password
    }

    /**
     * Matches sendVerifyCode, deleteMemberTags and addMemberTags; the first String becomes tag and
     * the second becomes password.
     */
    constructor(user_id: Int, tag: String, password: String) : this() {
        this.userId = user_id
        this.tag = tag
        this.password = password
    }

    /**
     * Matches login; userId stays 0.
     */
    constructor(mobile: String, password: String) : this() {
        this.mobile = mobile
        this.password = password
    }

    fun fetchXiaoxiView(): Observable<XiaoxiViewRes> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getXiaoxiView(userId, page, type)
    }

    fun fetchXiaoxi(): Observable<XiaoxiData> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getXiaoxiList(userId, password, page)
    }

    fun login(): Observable<GetLoginRes> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).login(mobile, password)
    }

    fun completeInfo(): Observable<GetWanShanXinXiRes> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getWanShanXinXi(userId, codeType, verifyCode, password, confirmPassword, repeatPassword, mobile)
    }

    fun requestVerifyCode(): Observable<GetYanZhengYzmRes> {
        // Sends the same four fields as fetchJiangpin, but to a different UserApi method.
        return ApiProvider.createService(UserApi::class.java, baseUrl).getYanZhengYzm(userId,codeType,mobile,password)
    }

    fun sendVerifyCode(): Observable<GetFaSongYanZhengMaRes> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getFaSongYanZhengMa(userId, tag, password)
    }

    fun bindMobile(): Observable<GetBangDingMobileRes> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getBangDingMobile(userId, password)
    }

    fun deleteMemberTags(): Observable<DelMemberTags> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).delMemberTags(userId, tag, password)
    }

    fun addMemberTags(): Observable<AddMemberTags> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).addMemberTags(userId, tag, password)
    }

    fun fetchMemberTags(): Observable<MemberTagsData> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getMemberTags(userId, page, type)
    }

    fun fetchTags(): Observable<TagData> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getTagList(page)
    }

    fun fetchEvents(): Observable<EventList> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getEventListByType(userId, page, type)
    }

    fun fetchJiangpinData(): Observable<JiangpinData> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getJiangpinList(userId, page)
    }

    fun fetchJiangpin(): Observable<GetJiangpin> {
        return ApiProvider.createService(UserApi::class.java, baseUrl).getJiangpin(userId,codeType,mobile,password)
    }
}
