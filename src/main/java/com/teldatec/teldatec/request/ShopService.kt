/*
 * Collects shop request values through nine constructors and passes some of them to a ShopApi that
 * ApiProvider.createService returns on every method call. Each method reads a fixed set of fields,
 * so the constructor decides which requests carry real values. Unset Ints are 0 and unset Strings
 * are empty, except keyword, which defaults to "sampleapp". Methods never write fields, so calls
 * can be repeated in any order.
 */
package com.teldatec.teldatec.request

import com.teldatec.teldatec.data.api.ApiProvider
import com.teldatec.teldatec.data.api.ShopApi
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

/**
 * Builds the requests for the shop endpoints from the values given to a constructor.
 */
class ShopService {

    private val baseUrl = "https://www.sampleapp.example"
    private var phone = ""
    private var password = ""
    private var pageIndex = 0
    private var userId = 0
    /**
     * Sent by the methods that read keyword whenever the constructor used did not supply one.
     */
    private var keyword = "sampleapp"
    private var channel = 0
    private var typeId = 0
    private var type = 0
    private var updateTime = 0
    private var updateString = ""
    private var customerPhone = ""
    private var customerAddress = ""
    private var customerName = ""
    private var contactPhone = ""
    private var message = ""
    private var goodsIds = ""
    private var quantities = ""
    private var price = 0
    private var addressId = 0
    private var shiwu = 0

    constructor()

    /**
     * Takes typeId before userId, the reverse of the four-argument constructor below. getGoodsView
     * and getPointsView read exactly these two fields.
     */
    constructor(typeId: Int,userId: Int){
        this.typeId = typeId
        this.userId = userId
    }
    /**
     * Supplies the four values that getTaskRecords sends, in the order it sends them.
     */
    constructor(userId: Int,typeId: Int,phone: String,password: String){
        this.userId = userId
        this.typeId = typeId
        this.phone = phone
        this.password = password
    }
    /**
     * Sets only userId, the single value that getEliteGoods sends.
     */
    constructor(userId: Int){
        this.userId = userId
    }
    /**
     * Covers getAddresses, which sends userId and password.
     */
    constructor(userId: Int,password: String){
        this.userId = userId
        this.password = password
    }
    /**
     * Fills the three values that getBanners sends.
     */
    constructor(userId: Int,channel: Int,type: Int){
        this.userId = userId
        this.channel = channel
        this.type = type
    }
    /**
     * Fills the four values of getCart. Kotlin picks this overload from the parameter types (Int,
     * Int, String, Int).
     */
    constructor(userId: Int,pageIndex: Int,password: String,updateTime: Int){
        this.pageIndex = pageIndex
        this.userId = userId
        this.password = password
        this.updateTime = updateTime
    }
    /**
     * Supplies password and updateString for updateCart.
     */
    constructor(userId: Int,password: String,updateString: String){
        this.password = password
        this.userId = userId
        this.updateString = updateString
    }
    /**
     * Serves the methods that send userId, pageIndex and keyword, such as getGoods, getTasks,
     * getMyOrders and getQuerenShouhuo.
     */
    constructor(userId: Int,pageIndex: Int,keyword: String){
        this.pageIndex = pageIndex
        this.userId = userId
        this.keyword = keyword
    }
    /**
     * Holds every order field that submitOrder sends. The parameter order differs from the order
     * the fields are declared in, so callers must follow this signature, for example shiwu first
     * and userId fifth.
     */
    constructor(shiwu: Int,goodsIds: String,quantities: String,price: Int,userId: Int,password: String,addressId: Int,customerName: String,customerPhone: String,customerAddress: String,contactPhone: String,message: String){
        this.shiwu = shiwu
        this.goodsIds = goodsIds
        this.quantities = quantities
        this.price = price
        this.password = password
        this.userId = userId
        this.addressId = addressId
        this.customerName = customerName
        this.customerPhone = customerPhone
        this.customerAddress = customerAddress
        this.contactPhone = contactPhone
        this.message = message

    }

    fun getBanners(): Observable<BannerList> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getBannerList(userId,channel,type)
    }

    fun getQuerenShouhuo(): Observable<GetQuerenShouhuoRes> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getQuerenShouhuo(userId,pageIndex,keyword)
    }

    fun getMyOrders(): Observable<ShopWodeDingDanData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getWodeDingdanList(userId,pageIndex,keyword)
    }

    /**
     * Sends a fixed first string, then userId, password and updateString.
     */
    fun updateCart(): Observable<GetUpdateShopCartRes> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .updateShopCart("YOUR_CART_UPDATE_KEY",userId,password,updateString)
    }

    fun deleteCart(): Observable<GetDelShopCartRes> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .deleteShopCart(userId,pageIndex,keyword)
    }

    fun addToCart(): Observable<GetAddShopCartRes> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .addShopCart(userId,pageIndex,keyword)
    }

    /**
     * Sends password and updateTime as well as the paging values, so it needs the (userId,
     * pageIndex, password, updateTime) constructor.
     */
    fun getCart(): Observable<ShopCartData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getShopCart(userId,pageIndex,password,updateTime)
    }

    /**
     * Passes thirteen arguments: a fixed first string, then the twelve order fields in the
     * constructor's order.
     */
    fun submitOrder(): Observable<GetShopGouMaiJiLuRes> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .postShopBuyRecord("YOUR_ORDER_KEY",shiwu,goodsIds,quantities,price,userId,password,addressId,customerName,customerPhone,customerAddress,contactPhone,message)
    }

    fun getAddresses(): Observable<ShopKehuDizhiData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getKehuDizhiList(userId,password)
    }

    fun getGoods(): Observable<ShangpinData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getShangpinList(userId,pageIndex,keyword)
    }

    /**
     * Takes no fields, so an instance from any constructor works.
     */
    fun getNewGoods(): Observable<NewShangpinData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getNewShangpinList()
    }

    fun getEliteGoods(): Observable<JingpinData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getJingpinList(userId)
    }

    fun getGoodsView(): Observable<ShangpinViewData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getShangpinView(typeId,userId)
    }

    fun getTasks(): Observable<RenwuData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getRenwuList(userId,pageIndex,keyword)
    }

    fun getPointsView(): Observable<ZhuanjifenViewData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getZhuanjifenView(typeId,userId)
    }

    /**
     * Sends userId, typeId, phone and password in that order, matching the four-argument
     * constructor.
     */
    fun getTaskRecords(): Observable<GetRenwujiluRes> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getRenwuJilu(userId,typeId,phone,password)
    }

    /**
     * Sends nothing from the instance, like getNewGoods.
     */
    fun getCategories(): Observable<ShopTypeData> {
        return ApiProvider
                .createService(ShopApi::class.java, baseUrl)
                .getShopTypeList()
    }

}
