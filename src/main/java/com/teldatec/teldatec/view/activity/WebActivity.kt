/*
 * Shows one live item passed in the intent as JSON: its page plays in a WebView, its intro text
 * sits under one tab and a keyword-driven list of related articles sits under another. onCreate
 * parses the item, fills the share fields and page URL, configures the WebView and, when keywords
 * exist, builds the adapter, injects zixunObservable through ZhiboComponent and subscribes to it.
 * The share popup sends shareUrl, shareTitle, description and a thumbnail taken from tmpIv to
 * WeChat. Full-screen video passes through showCustomView and hideCustomView, which keep
 * customView, fullscreenContainer and customViewCallback in step; the back key leaves full screen
 * first, then walks WebView history, then closes.
 */
package com.teldatec.teldatec.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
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
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.ZixunAdapter
import com.teldatec.teldatec.data.model.zhibo.Zhibo
import com.teldatec.teldatec.data.model.zhibo.ZhiboZixunData
import com.teldatec.teldatec.component.ZhiboComponent
import com.teldatec.teldatec.request.ZhiboService
import com.teldatec.teldatec.util.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.android.synthetic.main.activity_web.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WebActivity : BaseWebActivity() {
    private var api: IWXAPI? = null
    private var mzixundataAdapter: ZixunAdapter? = null
    /**
     * Total from the latest response: written in the filter on the io thread and read in subscribe
     * on the main thread, where zero or less shows the empty message.
     */
    var count=0
    private var popupMenu: PopupMenu? = null
    private var menu: Menu? = null

    /**
     * Each call builds a new PopupMenu from menu_view anchored on ll_web and shows it. The two
     * items build the same webpage message and differ only in the scene they send to.
     */
    override fun fenxiangActivityComponent() {
        popupMenu = PopupMenu(this,this.findViewById(R.id.ll_web))
        menu = popupMenu!!.getMenu()
        getMenuInflater().inflate(R.menu.menu_view, menu)
        //弹出式菜单的菜单项点击事件
        popupMenu!!.setOnMenuItemClickListener { item ->
            when (item.getItemId()) {
                R.id.wxfx -> {
                    Toast.makeText(this,"正在启动微信请稍等,分享到微信好友...",Toast.LENGTH_LONG).show()
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl=shareUrl
                    val msg = WXMediaMessage(webpage)
                    msg.title = shareTitle
                    msg.description = description
                    // The thumbnail comes from tmpIv's drawing cache, into which Glide loaded
                    // zhibo.pic in onCreate; it is scaled to 60x60, and the itedoulogo8080
                    // drawable is used when the cache is null.
                    tmpIv.isDrawingCacheEnabled = true
                    tmpIv.buildDrawingCache()
                    val bmp: Bitmap? = tmpIv.drawingCache

                    var thumbBmp: Bitmap? = if (bmp == null) null else Bitmap.createScaledBitmap(bmp, 60, 60, true)
                    bmp?.recycle() // 自由选择是否进行回收

                    if(thumbBmp==null){
                        thumbBmp=BitmapFactory.decodeResource(resources,R.drawable.itedoulogo8080)
                    }

                    tmpIv.destroyDrawingCache()

                    msg.setThumbImage(thumbBmp)

                    // The req field is replaced on every share; its transaction is "webpage"
                    // followed by the current millisecond clock value.
                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    // When appData.wxApi is null nothing is sent, though the toast has already
                    // shown.
                    val wxApi = appData.wxApi
                    wxApi?.sendReq(req)
                }

                // Same build as the friends branch; only the scene differs, WXSceneTimeline
                // instead of WXSceneSession.
                R.id.wxpyqfx ->{
                    Toast.makeText(this,"正在启动微信请稍等,分享到微信朋友圈...",Toast.LENGTH_LONG).show()
                    val webpage2 = WXWebpageObject()
                    webpage2.webpageUrl=shareUrl
                    val msg2 = WXMediaMessage(webpage2)
                    msg2.title = shareTitle
                    msg2.description = description


                    tmpIv.isDrawingCacheEnabled = true
                    tmpIv.buildDrawingCache()
                    val bmp: Bitmap? = tmpIv.drawingCache

                    var thumbBmp: Bitmap? = if (bmp == null) null else Bitmap.createScaledBitmap(bmp, 60, 60, true)
                    bmp?.recycle() // 自由选择是否进行回收

                    if(thumbBmp==null){
                        thumbBmp=BitmapFactory.decodeResource(resources,R.drawable.itedoulogo8080)
                    }

                    tmpIv.destroyDrawingCache()

                    msg2.setThumbImage(thumbBmp)

                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg2
                    req.scene = SendMessageToWX.Req.WXSceneTimeline  //WXSceneTimeline表示朋友圈， WXSceneSession表示微信好友
                    val wxApi = appData.wxApi
                    wxApi?.sendReq(req)
                }

            }
            // Returning false reports the click as not consumed.
            false
        }
        //显示菜单
        popupMenu!!.show()
    }
    /**
     * A null type gives only the millisecond value; otherwise the type is its prefix.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
    lateinit var appData: App
    lateinit var zixunObservable: Observable<ZhiboZixunData>
    var p=0
    var uid=0
    var shareUrl=""
    var shareTitle=""
    var description=""
    var id=0
    var req = SendMessageToWX.Req()
    override fun fanhuiActivityComponent() {
        finish()
    }
    override fun setupActivityComponent() {
    }

    /**
     * Shared by both steps of full screen: the video view inside FullscreenHolder and the holder
     * inside the decor view.
     */
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /** 全屏容器界面  */
    private var fullscreenContainer: FrameLayout? = null

    /** 全屏时视频加载view  */
    private var customView: View? = null
    /**
     * Kept so hideCustomView can tell the WebView that full screen has ended.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null


    lateinit var videoWebView:WebView
    var zhibo: Zhibo? =null
    var zhiboJson=""
    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web)
        // The intent must carry a parseable zhiboJson: when the extra is missing, Gson returns
        // null and the zhibo!! two lines below throws. appData.userInfo must also be set, or the
        // uid line throws.
        id=intent.getIntExtra("id",0)
        zhiboJson=intent.getStringExtra("zhiboJson")
        zhibo=Gson().fromJson(zhiboJson,Zhibo::class.java)
        setLeftTitleAndDoNotDisplayHomeAsUp(zhibo!!.name)
        appData=application as App
        uid=appData.userInfo!!.uid
        videoWebView=findViewById(R.id.videoWebView)
        shareTitle=zhibo!!.name
        description=zhibo!!.jianjie
        shareUrl=zhibo!!.shareurl
        Glide.with(this).load(zhibo!!.pic).into(tmpIv)
        // html must be chosen before initwebview, which loads it; an empty url falls back to
        // itedouurl.
        html=zhibo!!.url
        if(html==""){html=zhibo!!.itedouurl}

        initwebview()
        val tv_jianjie=findViewById<TextView>(R.id.tv_jianjie)
        tv_jianjie.text=zhibo!!.jianjie
        // The two tabs mirror each other: the chosen title and underline turn #32a525 and its
        // panel shows, while the other turns #33000000 and its panel is gone.
        tv_jianjie_title.setOnClickListener {
            tv_jianjie_title.setTextColor(Color.parseColor("#32a525"))
            tv_jianjie_fl.visibility=View.VISIBLE
            tv_jianjie_xiaxian.setBackgroundColor(Color.parseColor("#32a525"))
            tv_xiangguanzixun_title.setTextColor(Color.parseColor("#33000000"))
            tv_xiangguanzixun_fl.visibility=View.GONE
            tv_xiangguanzixun_xiaxian.setBackgroundColor(Color.parseColor("#33000000"))
        }
        tv_xiangguanzixun_title.setOnClickListener{
            tv_jianjie_title.setTextColor(Color.parseColor("#33000000"))
            tv_jianjie_fl.visibility=View.GONE
            tv_jianjie_xiaxian.setBackgroundColor(Color.parseColor("#33000000"))
            tv_xiangguanzixun_title.setTextColor(Color.parseColor("#32a525"))
            tv_xiangguanzixun_fl.visibility=View.VISIBLE
            tv_xiangguanzixun_xiaxian.setBackgroundColor(Color.parseColor("#32a525"))
        }
        // With no keywords, no request is made and only the empty message shows.
        if(zhibo?.keywords.isNullOrEmpty()){
            tv_ckgd.visibility=View.VISIBLE
            recyclerView_zixundata.visibility=View.GONE
            tv_ckgd.text="暂无相关资讯"
            ToastUtil.showShort(this,"暂无相关信息")
        }else{
            keywords=zhibo!!.keywords

            // Normalizes before taking the query term: spaces removed, full-width commas made
            // ASCII, then split. For example "AI， 5G" becomes "AI,5G", giving ["AI", "5G"] and
            // keywords "AI".
            keywords=keywords.replace(" ","")
            keywords=keywords.replace("，",",")
            lists=keywords.split(",")


            // An empty first term, as in ",abc", falls back to "teldatec".
            if(lists?.get(0).isNullOrEmpty()){
                keywords="teldatec"
            }else{
                keywords=lists!!.get(0)
            }

            // Runs only when there are keywords, so zixunObservable is injected only on this path.
            initzixundataAdapter()
            recyclerView_zixundata.visibility=View.VISIBLE
        }

    }
    var keywords="teldatec"
    var lists:List<String>?=null
    /**
     * Starts the adapter with no data and resets p to 0, so the first response replaces rather
     * than appends. The component is built with ZhiboService(uid, keywords, p) and injected into
     * this activity, which is what fills the lateinit zixunObservable; fetchZixunData must come
     * after the inject or reading it throws.
     */
    private fun initzixundataAdapter() {
        mzixundataAdapter= ZixunAdapter(R.layout.item_lv_zixun,null)

        recyclerView_zixundata.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView_zixundata.adapter=mzixundataAdapter
        mzixundataAdapter!!.setPreLoadNumber(2)
        mzixundataAdapter!!.setEnableLoadMore(true)
        p=0


        ZhiboComponent.builder()
                .zhiboModule(ZhiboService(uid,keywords,p))
                .build().inject(this@WebActivity)
        fetchZixunData()

    }

    internal var html=""

    /**
     * Subscribes on the io scheduler and delivers on the main thread. The filter passes every item
     * and only copies its count. A positive count shows the list and links tv_ckgd to
     * SearchActivity; when p is 0 the data is replaced, otherwise it is appended and the load-more
     * state is ended. p then becomes the response's p plus one, so a response with p 0 leaves p at
     * 1.
     */
    private fun fetchZixunData() {

        zixunObservable
                .subscribeOn(Schedulers.io())
                .filter { t ->
                    count=t.count
                    true}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if(count>0){
                        recyclerView_zixundata.visibility=View.VISIBLE
                        tv_ckgd.visibility=View.VISIBLE
                        // Set again on each response; it opens the search only when the first
                        // keyword term is not empty, passing that term as "keywords".
                        tv_ckgd.setOnClickListener {
                            if(!lists?.get(0).isNullOrEmpty()){
                                startActivity(Intent(this, SearchActivity::class.java).putExtra("keywords",lists?.get(0)))
                            }
                        }
                        val list=t.list
                        if(p==0){
                            mzixundataAdapter!!.setNewData(list)

                        }else{
                            mzixundataAdapter!!.addData(list)
                            mzixundataAdapter!!.loadMoreComplete()
                        }
                        p=t.p+1
                    }else{
                        tv_ckgd.visibility=View.VISIBLE
                        recyclerView_zixundata.visibility=View.GONE
                        tv_ckgd.text="暂无相关资讯"
                        ToastUtil.showShort(this,"暂无相关信息")
                    }


                }, { e ->
                    e.printStackTrace()
                    // An error shows its message in a toast; completion ends the load-more state.
                    ToastUtil.showShort(this,"出错了:"+e.message)}, {

                    mzixundataAdapter!!.loadMoreComplete()
                })
    }

    fun initwebview() {
        // Adds the hardware-accelerated flag to the window before the WebView is configured.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        val settings = videoWebView.settings

        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        settings.pluginState = WebSettings.PluginState.ON
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        settings.builtInZoomControls = false
        settings.setSupportZoom(true)  //支持缩放
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled=true
        settings.layoutAlgorithm= WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.defaultTextEncodingName = "UTF-8"
        settings.setAppCacheEnabled(true)
        // LOAD_NO_CACHE makes the WebView load the page from the network instead of from its
        // cache.
        settings.cacheMode=WebSettings.LOAD_NO_CACHE
        settings.loadWithOverviewMode=true
        settings.useWideViewPort=true
        settings.setDatabaseEnabled(true)

        // The loading-progress view is an empty full-size FrameLayout; entering and leaving full
        // screen are forwarded to showCustomView and hideCustomView.
        videoWebView.webChromeClient = object : WebChromeClient() {
            override fun getVideoLoadingProgressView(): View? {

                val frameLayout = FrameLayout(this@WebActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }
        }

        videoWebView.webViewClient = MyWebViewClient()


        System.out.print(html)
        videoWebView.loadUrl(html)

    }

    override fun onPause() {
        videoWebView.reload()
        super.onPause()
    }

    inner class MyWebViewClient : WebViewClient() {

        /**
         * Loads each requested URL in this same WebView and returns true, so links stay inside the
         * activity.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }



    }

    /**
     * Only one custom view is shown at a time: a second request is ended at once through its own
     * callback. Otherwise the screen turns landscape, the video is wrapped in a FullscreenHolder
     * added over the decor view, the status bar is hidden and the callback is saved.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        // Add the custom view to its container.

        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        //获得父布局的View
        val decor = window.decorView as FrameLayout
        val fullscreenContainer = FullscreenHolder(this)
        this.fullscreenContainer = fullscreenContainer
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view

        setStatusBarVisibility(false)
        customViewCallback = callback

    }
    /**
     * Does nothing when no custom view is showing. Otherwise it undoes showCustomView: portrait
     * orientation, status bar back, holder removed, both fields cleared, then the saved callback
     * tells the WebView that full screen is over.
     */
    private fun hideCustomView() {
        if (customView == null) {
            return
        }

        // Hide the custom view.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()


        videoWebView.visibility = View.VISIBLE


    }

    private fun setStatusBarVisibility(visible: Boolean) {
        // The mask is always FLAG_FULLSCREEN: a flag value of 0 clears it and shows the status
        // bar, FLAG_FULLSCREEN sets it and hides the bar.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * 全屏容器界面
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            // The black background fills the area around the video while it is in full screen.
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        /**
         * Consumes every touch so that none reach the views beneath it in the decor view.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

    }
    /**
     * 点击返回上一页面而不是退出浏览器
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Back is handled in order: leave full screen if a custom view is showing, else go back in
        // WebView history, else finish; any other key goes to the superclass.
        when(keyCode){
        // 全屏播放退出全屏
            KeyEvent.KEYCODE_BACK ->{
                if(customView != null){
                    hideCustomView()
                }else{
                    if(videoWebView.canGoBack()){
                        videoWebView.goBack()
                    }else{
                        finish()
                    }
                }
                return true
            }
            else -> {
                return super.onKeyUp(keyCode, event)
            }
        }
    }
}
