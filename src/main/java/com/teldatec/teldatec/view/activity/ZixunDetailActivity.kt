/*
 * Shows one article's detail screen: it renders the article's HTML body in a WebView, lists its
 * keywords as tags, and shows a related-article list, a banner and a WeChat share menu. The
 * article id comes from the intent and is set on the ZixunDetailService before injection, and
 * getZixunDetail loads the article. That method's onNext then starts the related list and the
 * banner, and each of these builds a new component and calls inject(this) again before
 * subscribing. The fields count and p are shared by those streams, and customView records whether
 * a fullscreen video from the WebView is being shown.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.component.ZixunInjector
import com.teldatec.teldatec.component.ZixunComponent
import com.teldatec.teldatec.request.ZixunDetailService
import com.teldatec.teldatec.adapter.ZixunAdapter
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.zixun.Zixun
import com.teldatec.teldatec.data.model.zixun.ZixunData
import com.teldatec.teldatec.data.model.zixun.ZixunDetail
import com.teldatec.teldatec.util.HtmlBuilder
import com.teldatec.teldatec.util.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI

import kotlinx.android.synthetic.main.activity_zixun_detail.*

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

import java.io.File
import java.io.UnsupportedEncodingException
import java.util.ArrayList

/**
 * The base class hooks setupActivityComponent, fenxiangActivityComponent and
 * fanhuiActivityComponent are implemented here.
 */
class ZixunDetailActivity : BaseWebActivity() {

    lateinit var appData: App
    lateinit var zixun_web: WebView
    /**
     * Starts as the intent extra and is replaced by the loaded article's title, which becomes the
     * share title.
     */
    var zixunTitle: String? = null

    private var popupMenu: PopupMenu? = null
    private var menu: Menu? = null

    /**
     * One match-parent params object is reused both for the video view inside the fullscreen
     * holder and for the holder inside the decor view.
     */
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    /**
     * Non-null exactly while a fullscreen video view is shown; showCustomView, hideCustomView and
     * onKeyUp branch on it.
     */
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Article id from the "aId" extra, 0 when absent; it selects the detail to load and is
     * filtered out of the related list.
     */
    private var aId: Int = 0
    var znid = ""
    var uid: Int = 0
    /**
     * Becomes true only when the article HTML is about to be loaded, so onProgressChanged cannot
     * reveal webviewyixia on an earlier page load.
     */
    var jiazaizixunwebwancheng = false
    /**
     * p is the next page to request; count is written by the filter step of both the banner and
     * the list stream.
     */
    var p:Int = 0 //zixundata p
    var count:Int = 0   //zixundata count
    private var mMaterialDialog: MaterialDialog? = null
    private var mzixundataAdapter: ZixunAdapter? = null

    /**
     * These observables are assigned by zixunComponent.inject(this); each later inject replaces
     * them with ones built from that call's service.
     */
    lateinit var zixunComponent: ZixunInjector
    lateinit var zixundetailbannerObservable: Observable<BannerList>
    lateinit var detailObservable: Observable<ZixunDetail>
    lateinit var zixunObservable: Observable<ZixunData>
    private var zixunModule: ZixunDetailService? = null

    private var url: String? = null
    private var imageUrl: String? = null
    private var description: String? = null

    private var api: IWXAPI? = null
    var req = SendMessageToWX.Req()

    /**
     * Order matters: views exist only after setContentView, aId must be read before injectModule
     * passes it to the service, and getZixunDetail needs the detailObservable that injection
     * assigns. uid uses !!, so a null userInfo throws here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zixun_detail)

        appData = application as App
        uid = appData.userInfo!!.uid

        zixun_web = findViewById(R.id.zixun_web)
        initWebView()

        aId = intent.getIntExtra("aId",0)
        print("接收到的 $aId __")
        zixunTitle = intent.getStringExtra("zixunTitle")
        injectModule()
        setLeftTitleAndDoNotDisplayHomeAsUp("示例应用")
        getZixunDetail()
    }

    /**
     * Keeps the service instance in zixunModule so injectModule can later set the article id on
     * the same object the component was built with.
     */
    override fun setupActivityComponent() {
        zixunModule = ZixunDetailService()
        zixunComponent = ZixunComponent
                .builder()
                .zixunModule(zixunModule)
                .build()
    }

    /**
     * Needs setupActivityComponent to have run first, since zixunModule!! and the lateinit
     * zixunComponent would otherwise throw.
     */
    private fun injectModule() {
        zixunModule!!.setZixunId(aId)
        zixunComponent.inject(this)
    }

    // 初始化资讯列表
    private fun initzixundataAdapter(i:Int) {
        // The parameter i is the article's catid. p is reset to 0 so the first response replaces
        // the list via setNewData instead of appending.
        mzixundataAdapter = ZixunAdapter(R.layout.item_lv_zixun, null)
        recyclerView_zixundata.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView_zixundata.adapter = mzixundataAdapter
        mzixundataAdapter!!.setPreLoadNumber(2)
        mzixundataAdapter!!.setNewData(null)
        p = 0
        // A fresh service with this category, the current aId and page p is injected, replacing
        // zixunObservable just before fetchZixunData subscribes to it.
        ZixunComponent
                .builder()
                .zixunModule(ZixunDetailService(uid, 0, i,  aId, p))
                .build()
                .inject(this)
        fetchZixunData()
    }

    // 获取广告轮播图
    private fun getbannerlist(){
        // The banner request asks for page appData.pageIndex of block 18.
        ZixunComponent
                .builder()
                .zixunModule(ZixunDetailService(uid, 889, 18, appData.pageIndex))
                .build()
                .inject(this)
        // The subscription is made right after this inject, so it uses the banner observable just
        // supplied.
        fetchBannerlist()
    }

    /**
     * The filter always passes and only records the response count on the io thread. onCompleted
     * calls the list adapter, which exists because getZixunDetail creates it before calling
     * getbannerlist.
     */
    private fun fetchBannerlist() {

        zixundetailbannerObservable
                .subscribeOn(Schedulers.io())
                .filter {
                    bannerlist ->
                    count = bannerlist.count
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onCompleted = { mzixundataAdapter!!.loadMoreComplete() }, onError = { it ->
                    it.printStackTrace()
                    ToastUtil.showShort(this@ZixunDetailActivity, "出错了:" + it.message)
                }, onNext = {
                    bannerlist ->
                    if(bannerlist.list != null && !bannerlist.list.isEmpty()){
                        // Only the first banner in the list is shown; Glide falls back to nav_logo
                        // while loading and on error.
                        val mRequestOptions = RequestOptions()
                        mRequestOptions.fitCenter().placeholder(R.drawable.nav_logo).error(R.drawable.nav_logo)
                        val bannerlistdata:List<Banner?>? = bannerlist.list
                        Glide.with(this@ZixunDetailActivity).load(bannerlistdata?.get(0)?.pic).apply(mRequestOptions).into(banner_pic)
                        btn_banner_title.text = bannerlistdata?.get(0)?.title
                        // The check reads url, while the launched page receives murl; a null url
                        // also passes, since null differs from both "" and "#".
                        if(bannerlistdata?.get(0)?.url != "" && bannerlistdata?.get(0)?.url != "#" ){
                            banner_pic.setOnClickListener {
                                startActivity(Intent(this@ZixunDetailActivity, WebLiuLanActivity::class.java)
                                        .putExtra("url",bannerlistdata?.get(0)?.murl)
                                        .putExtra("title",bannerlistdata?.get(0)?.title))
                            }
                        }
                    }
                })
    }

    /**
     * Nothing changes when count is 0. Otherwise page 0 replaces the list and later pages append,
     * and p becomes the response page plus one, e.g. response p 0 gives next p 1.
     */
    private fun fetchZixunData() {
        zixunObservable
                .subscribeOn(Schedulers.io())
                .filter {
                    zixundataentity ->
                    count = zixundataentity.count
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onCompleted = { mzixundataAdapter!!.loadMoreComplete() }, onError = { it ->
                    it.printStackTrace()
                    ToastUtil.showShort(this@ZixunDetailActivity, "出错了:" + it.message)
                }, onNext = {
                    zixundataentity ->
                    if(count > 0){
                        val zixundata:List<Zixun> = parsezixunData(zixundataentity.list)
                        if (p == 0) {
                            mzixundataAdapter!!.setNewData(zixundata)
                        } else {
                            mzixundataAdapter!!.addData(zixundata)
                            mzixundataAdapter!!.loadMoreComplete()
                        }
                        p = zixundataentity.p +1
                    }
                })
    }

    /**
     * Copies the list without the article being viewed, e.g. aids [5, 7, 9] with aId 7 give [5,
     * 9]; an empty list gives an empty result, since 0..-1 is an empty range.
     */
    private fun parsezixunData(list: List<Zixun>): List<Zixun> {
        val zixundata:MutableList<Zixun> = arrayListOf()
        for (i in 0..list.size-1) {
            if(list[i].aid != aId){
                zixundata.add(list[i])
            }
        }
        return zixundata
    }

    // 获取资讯详情
    fun getZixunDetail() {
        // In RxJava 1, doOnSubscribe runs on the thread set by a subscribeOn placed after it, so
        // the dialog is built on the main thread while the request itself runs on io.
        detailObservable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    mMaterialDialog = MaterialDialog.Builder(this@ZixunDetailActivity)
                            .content("请等待...")
                            .progress(true, 0)
                            .show()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ZixunDetail>() {
                    // The progress dialog is dismissed on both completion and error, so a failed
                    // load does not leave it showing.
                    override fun onCompleted() {
                        mMaterialDialog!!.dismiss()
                    }

                    override fun onError(e: Throwable) {
                        mMaterialDialog!!.dismiss()
                        e.printStackTrace()
                    }

                    override fun onNext(zixunDetail : ZixunDetail) {
                        // 分享需要参数
                        url = zixunDetail.share_url
                        // tmpIv holds the article picture; its drawing cache later supplies the
                        // share thumbnail.
                        Glide.with(this@ZixunDetailActivity).load(zixunDetail.pic).into(tmpIv)
                        imageUrl = zixunDetail.pic
                        zixunTitle = zixunDetail.title
                        description = zixunDetail.summary

                        val cssPathList = ArrayList<String>()
                        val jsPathList = ArrayList<String>()
                        val js = zixunDetail.js
                        val css = zixunDetail.css
                        try {
                            // Copies the article's css and js paths into lists for
                            // HtmlBuilder.buildHtml.
                            for (i in 0 until css.size) {
                                cssPathList.add(css[i])
                            }
                            for (i in 0 until js.size) {
                                jsPathList.add(js[i])
                            }
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        // 异步加载WEBVIEW完成
                        jiazaizixunwebwancheng = true

                        // The page is built locally from the content plus the style and script
                        // paths and loaded with a null base URL.
                        zixun_web.loadDataWithBaseURL(null, HtmlBuilder.buildHtml(zixunDetail.content,cssPathList,jsPathList), "text/html", "utf-8", null)

                        // Spaces are removed and full-width commas become ASCII ones, so "a， b,c"
                        // gives [a, b, c]. An empty string splits into one empty item, so the size
                        // check passes and one empty tag is added.
                        val keywordslist = zixunDetail.keywords.replace(" ","").replace("，",",").split(",")
                        // 添加关键词
                        if(keywordslist.size > 0){
                            addView(keywordslist)
                        }
                        // The list is set up before getbannerlist, so the banner stream's
                        // onCompleted finds the adapter in place.
                        initzixundataAdapter(zixunDetail.catid)
                        tv_ckgd.setOnClickListener {
                            startActivity(Intent(this@ZixunDetailActivity, XiangguanZixunActivity::class.java)
                                    .putExtra("aId", aId)
                                    .putExtra("catid", zixunDetail.catid))
                        }

                        getbannerlist()

                    }
                })
    }

    /**
     * Sets up JavaScript, DOM storage, no local file access and page loads that skip the cache,
     * then attaches the page and chrome clients.
     */
    private fun initWebView() {
        //开启硬件加速
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val webSettings = zixun_web.settings
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            // From LOLLIPOP_MR1 on, http resources inside an https page are blocked.
            webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webSettings.domStorageEnabled = true//Dom Storage
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = false //不允许访问本地文件
        webSettings.builtInZoomControls = false //不使用内置缩放控件
        webSettings.setSupportZoom(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        //自适应屏幕
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        //开启数据库存储
        webSettings.databaseEnabled = true

        zixun_web.webViewClient = object : WebViewClient() {

            // Every link opens in this same WebView; returning true stops the system from handing
            // it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        zixun_web.webChromeClient = object : WebChromeClient() {
             // While a video is loading, the WebView shows an empty match-parent FrameLayout.
             override fun getVideoLoadingProgressView():View {
                return FrameLayout(this@ZixunDetailActivity).run {
                    var params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams = params;
                    this;
                }
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // webviewyixia appears only once loading reaches 100 and the article HTML has been
                // requested.
                if (newProgress == 100 && jiazaizixunwebwancheng)
                    webviewyixia.visibility = View.VISIBLE
            }
        }

        // clearCache(true) also deletes the WebView's cache files on disk.
        zixun_web.clearCache(true)
        zixun_web.reload()
        zixun_web.loadUrl("")


    }

    /**
     * Black container placed over the whole window for fullscreen video; onTouchEvent returns true
     * so touches reaching it do not pass to views beneath.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }


    override fun onPause() {
        zixun_web.reload()
        super.onPause()
    }

    /**
     * Appended to filesDir by initWebView2 and clearWebViewCache, so both use the same directory.
     */
    companion object {

        //设置缓存路径
        private val APP_CACHE_DIRNAME = "/webcache"
    }


    /**
     * A second request while a view is shown is refused by calling its callback at once. Otherwise
     * the screen turns landscape, the view is wrapped in a FullscreenHolder over the decor view
     * and the status bar is hidden. The callback is kept for hideCustomView.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val decor = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }

    /**
     * Does nothing when no video is shown; otherwise it undoes showCustomView, forcing portrait,
     * and calls the stored callback so the WebView takes the video back.
     */
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        if (customViewCallback != null)
            customViewCallback!!.onCustomViewHidden()
        zixun_web.visibility = View.VISIBLE
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        // setFlags changes only the FLAG_FULLSCREEN bit: false sets it, true clears it.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


    /**
     * Back first leaves fullscreen video and only finishes the screen when none is shown; the key
     * is consumed either way. Other keys go to the base class.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (customView != null)
                    hideCustomView()
                else
                    finish()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Another settings set that uses the default cache mode and places the database and app cache
     * under filesDir plus APP_CACHE_DIRNAME.
     */
    private fun initWebView2() {
        val webSettings = zixun_web.settings

        webSettings.defaultTextEncodingName = "UTF-8"                 //设置编码格式
        webSettings.setSupportZoom(true)                                //支持缩放
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        zixun_web.settings
                .setRenderPriority(WebSettings.RenderPriority.HIGH)       // 提高渲染的优先级
        zixun_web.settings
                .cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
        zixun_web.settings
                .domStorageEnabled = true
        zixun_web.settings
                .databaseEnabled = true
        val appCachePath = this.filesDir
                .absolutePath + APP_CACHE_DIRNAME
        zixun_web.settings.databasePath = appCachePath
        zixun_web.settings.setAppCachePath(appCachePath)
        zixun_web.settings.setAppCacheEnabled(true)

    }

    /**
     * 清除WebView缓存
     */
    fun clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db")
            deleteDatabase("webviewCache.db")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //WebView 缓存文件
        val appCacheDir = File(this.filesDir
                .absolutePath + APP_CACHE_DIRNAME)

        val webviewCacheDir = File(this.cacheDir
                .absolutePath + "/webviewCache")

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir)
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir)
        }
    }

    /**
     * 递归删除 文件/文件夹
     */
    fun deleteFile(file: File) {
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                val files = file.listFiles()
                for (i in files.indices) {
                    deleteFile(files[i])
                }
            }
            file.delete()
        }
    }


    /**
     * Gives a request id unique per millisecond, e.g. "webpage" followed by the current
     * millisecond count; a null type gives the bare count.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Both menu items build the same web page message from url, zixunTitle and description; they
     * differ only in the WeChat scene.
     */
    override fun fenxiangActivityComponent() {
        popupMenu = PopupMenu(this, findViewById(R.id.fenxiang))
        menu = popupMenu!!.menu
        menuInflater.inflate(R.menu.menu_view, menu)

        popupMenu!!.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.wxfx -> {

                    Toast.makeText(this@ZixunDetailActivity, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = url
                    val msg = WXMediaMessage(webpage)// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                    msg.title = zixunTitle
                    msg.description = description

                    // Building the drawing cache lets drawingCache return a bitmap of what tmpIv
                    // currently shows.
                    tmpIv.isDrawingCacheEnabled = true
                    tmpIv.buildDrawingCache()
                    val bitmap: Bitmap? = tmpIv.drawingCache
                    // The thumbnail is the cached image of tmpIv scaled to 60x60. The bundled logo
                    // is used when there is no cached image.
                    var thumbBmp: Bitmap? = if (bitmap == null) null else Bitmap.createScaledBitmap(bitmap, 60, 60, true)
                    bitmap?.recycle()
                    if (thumbBmp == null){
                        thumbBmp = BitmapFactory.decodeResource(resources,R.drawable.itedoulogo8080);
                    }
                    tmpIv.destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)

                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    // WXSceneSession sends to a chat, while the other item uses WXSceneTimeline to
                    // post to Moments.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    // If the App has no wxApi, nothing is sent, though the toast has already
                    // appeared.
                    appData.wxApi?.sendReq(req)

                }
                R.id.wxpyqfx -> {
                    Toast.makeText(this@ZixunDetailActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = url
                    val msg = WXMediaMessage(webpage)// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                    msg.title = zixunTitle
                    msg.description = description

                    tmpIv.isDrawingCacheEnabled = true
                    tmpIv.buildDrawingCache()
                    val bitmap: Bitmap? = tmpIv.drawingCache
                    // Same 60x60 thumbnail with the same logo fallback as the chat branch.
                    var thumbBmp: Bitmap? = if (bitmap == null) null else Bitmap.createScaledBitmap(bitmap, 60, 60, true)
                    bitmap?.recycle()
                    if (thumbBmp == null){
                        thumbBmp = BitmapFactory.decodeResource(resources,R.drawable.itedoulogo8080);
                    }
                    tmpIv.destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)

                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    appData.wxApi?.sendReq(req)

                }
            }
            // The listener returns false for every item.
            false
        }
        popupMenu!!.show()
    }

    /**
     * The base class's back action closes this screen.
     */
    override fun fanhuiActivityComponent() {
        finish()
    }

    //添加关键词标签
    fun addView(lists:List<String>) {
        for (i in 0..lists.size-1) {
            val text = TextView(this)

            text.text = lists[i]
            text.tag = lists[i]
            text.setBackgroundResource(R.drawable.keywordsbiaoqian)
            text.setPadding(20, 10, 20, 10)
            text.minimumHeight = 0
            text.gravity = Gravity.CENTER
            text.textSize = 16f

            val lp = com.teldatec.teldatec.chongxie.FlowLayout.LayoutParams(15, 15)
            text.layoutParams = lp
            mFlowLayout.addView(text)

            text.setOnClickListener {
                view -> Toast.makeText(this@ZixunDetailActivity, lists[i], Toast.LENGTH_SHORT).show()
                startActivity(Intent(this@ZixunDetailActivity, SearchActivity::class.java).putExtra("keywords",lists[i]))
            }
        }
    }


}
