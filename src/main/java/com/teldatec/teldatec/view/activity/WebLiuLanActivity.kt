package com.teldatec.teldatec.view.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.PopupMenu
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.util.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.android.synthetic.main.activity_web_liu_lan.*

import java.net.URISyntaxException

class WebLiuLanActivity : BaseWebActivity() {
    private var url: String? = null
    lateinit var webview: WebView
    internal var flag = 0
    private var imageUrl: String? = null
    private var description: String? = null
    lateinit var context:Context
    lateinit var fanhuiImageButton: LinearLayout

    //分享部分
    lateinit var btnShare:LinearLayout
    lateinit var menu: Menu
    lateinit var popupMenu: PopupMenu
    lateinit var req: SendMessageToWX.Req
    lateinit var appData:App
    private var api: IWXAPI? = null
    private var title: String? = null
    private var shareurl: String? = null
    private var view: View? = null

    /**
     * KEY_SHARE_TYPE is read once in onCreate into mShareType, which falls back to SHARE_CLIENT
     * when the extra is absent.
     */
    val KEY_SHARE_TYPE = "key_share_type"
    val SHARE_CLIENT = 1
    val SHARE_ALL_IN_ONE = 2
    private var mShareType = SHARE_CLIENT
    override fun setupActivityComponent() {
    }

    /**
     * Opens the share menu; share() uses context and appData, which onCreate sets, so this must
     * not run before onCreate.
     */
    override fun fenxiangActivityComponent() {
        share()
    }

    override fun fanhuiActivityComponent() {
        finish()
    }

    fun getApi(): IWXAPI? {
        return api
    }

    fun getView(): View? {
        return view
    }

    /**
     * Appends the current millisecond count to the type, so "webpage" at time 1234 gives
     * "webpage1234", and a null type gives just "1234".
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_liu_lan)

        appData = application as App

        val bundle = intent.extras//使用bundle获取跳转来的信息

        mShareType = intent.getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT)

        // The !! throws if the activity was started without any extras.
        url = bundle!!.getString("url")
        // This only warns the user; the page is still loaded below.
        if (url=="" || url=="#" ||url=="http://www.site.example"){
            ToastUtil.showLong(this,"网址为空或#！")
        }
        // Taken before the rewrite below, so sharing sends the address the caller passed while the
        // WebView loads the rewritten one.
        shareurl = url
        if (url=="http://ayx.site.example"|| url=="http://ayx.site.example/"){
            url="http://ayx.site.example/?fenxiang=siteapp"
        }
        imageUrl = bundle.getString("imageUrl")
        // A null imageUrl passes this check and is then caught by isNullOrEmpty, so both null and
        // empty end with the default drawable.
        if (imageUrl != "") {
            if (!imageUrl.isNullOrEmpty())
                Glide.with(this).load(imageUrl).into(tmpIv)
            else Glide.with(this).load(R.drawable.itedoulogo8080).into(tmpIv)
        } else
        //设置默认图片
            Glide.with(this).load(R.drawable.itedoulogo8080).into(tmpIv)

        title = bundle.getString("title")
        description = bundle.getString("description")

        context=this

        fanhuiImageButton=findViewById(R.id.fanhuiImageButton)
        // Opens MainActivity and then closes this screen, unlike fanhuiActivityComponent, which
        // only closes it.
        fanhuiImageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@WebLiuLanActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        webview = findViewById(R.id.webView)
        webview.settings.setPluginState(WebSettings.PluginState.ON)
        webview.settings.setAllowFileAccess(true)//设置可以访问文件
        webview.settings.setJavaScriptEnabled(true)
        webview.settings.setDomStorageEnabled(true)
        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.setSupportZoom(true)
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, http content inside an https page is blocked.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        webview.settings.databaseEnabled = true
        webview.setWebViewClient(object : WebViewClient() {

            // Any certificate error cancels the request, so the page never loads past it.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书错误一律不放行
                handler!!.cancel()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                System.out.print("网页加载完成")
            }

            // Every path returns true, so the WebView never follows a link on its own. "https"
            // also starts with "http", so both schemes take the first branch.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http")) {
                    // For a link ending in .apk, a dialog asks first. Cancel closes the whole
                    // activity; OK hands the URL to an ACTION_VIEW intent, and a failure there
                    // only shows a toast.
                    if (url.endsWith(".apk")) {
                        var dialog= AlertDialog.Builder(this@WebLiuLanActivity)
                                .setIcon(R.drawable.itedoulogo8080)
                                .setTitle("系统提示")
                                .setMessage("当前打开的是第三方APK安装包文件，启动系统下载，请到通知栏查看下载进度！")
                                .setNegativeButton("取消", { di, i ->
                                    di.dismiss()
                                    this@WebLiuLanActivity.finish()

                                }).setPositiveButton("确定", { di, i ->
                            //直接使用系统自带浏览器下载
                            try {
                                ToastUtil.showLong(this@WebLiuLanActivity,"")
                                val uri = Uri.parse(url)
                                val intent = Intent("android.intent.action.VIEW", uri)
                                startActivity(intent)

                            } catch (e: Exception) {
                                ToastUtil.showLong(this@WebLiuLanActivity, "下载出现问题！")
                            }
                            di.dismiss()
                        }).create()
                        dialog.show()
                        // getButton returns the buttons only after show() has been called, which
                        // is why the colours are set here.
                        val btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        btnPositive.setTextColor(Color.GRAY)
                        val btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        btnNegative.setTextColor(Color.BLACK)

                        return true
                    } else {
                        // This one page address is replaced by another before it is loaded; all
                        // other http links load unchanged.
                        if (url == "http://www.site.example/index.php/App/Index/index.html") {
                            view.loadUrl("http://www.site.example/index.php/App/Index/index/drive/androidapp.html")
                        } else {
                            view.loadUrl(url)
                        }
                        return true
                    }
                } else if (url.startsWith("intent://")) {
                    val intent: Intent
                    try {
                        // The URI is parsed into an Intent. Adding BROWSABLE and clearing the
                        // component and selector means only activities whose filters match the
                        // intent can receive it.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.selector = null
                        }
                        val resolves = context.packageManager.queryIntentActivities(intent, 0)
                        // If no activity matches, nothing starts, yet the link still counts as
                        // handled. The -1 request code asks for no result back.
                        if (resolves.size > 0) {
                            startActivityIfNeeded(intent, -1)
                        }
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                        return true
                    }
                }
                Log.i("shouldOverrideUrlLoading", "处理自定义scheme")

                Toast.makeText(this@WebLiuLanActivity, "需要打开第三方应用，如没有安装可能需要下载客户端才能查看", Toast.LENGTH_LONG).show()
                try {
                    // If no app handles the scheme, startActivity throws. The catch shows the
                    // exception message instead of crashing.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // 以下固定写法
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@WebLiuLanActivity, "打开第三方应用出现了未知异常，可能是" + e.message, Toast.LENGTH_LONG).show()
                } finally {
                    System.out.println("完成")
                }

                return true
            }
        })

        webview.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {

            }
        }
        // Set before the first loadUrl, so even the initial page bypasses the cache.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webview.loadUrl(url)
    }
    //分享

    fun share() {
        // The menu is anchored to the btnShare view and rebuilt from R.menu.menu_view on every
        // call.
        popupMenu =  PopupMenu(context, findViewById(R.id.btnShare))
        menu = popupMenu.menu
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_view, menu)

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.wxfx -> {
                    Toast.makeText(context, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = shareurl
                    val msg = WXMediaMessage(webpage)
                    msg.title = title
                    msg.description = description
                    // The thumbnail comes from tmpIv's drawing cache scaled to 60x60. When the
                    // cache is null, it falls back to the bundled logo instead.
                    tmpIv.setDrawingCacheEnabled(true)
                    tmpIv.buildDrawingCache()
                    val bmp: Bitmap? = tmpIv.getDrawingCache()
                    var thumbBmp: Bitmap? = if (bmp == null) null else Bitmap.createScaledBitmap(bmp, 60, 60, true)
                    bmp?.recycle()
                    if (null == thumbBmp) {
                        thumbBmp = BitmapFactory.decodeResource(resources, R.drawable.itedoulogo8080)
                    }
                    tmpIv.destroyDrawingCache()
                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    // Gives each request a distinct id, for example "webpage1234".
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    // WXSceneSession sends to a single chat; the branch below differs only in
                    // using WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    // The !! throws if App has not set wxApi by this point.
                    appData.wxApi!!.sendReq(req)
                }
                // Same steps as the chat branch, but it posts to the timeline.
                R.id.wxpyqfx -> {
                    Toast.makeText(context, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val webpage1 = WXWebpageObject()
                    webpage1.webpageUrl = shareurl
                    val msg1 = WXMediaMessage(webpage1)
                    msg1.title = title
                    msg1.description = description
                    tmpIv.setDrawingCacheEnabled(true)
                    tmpIv.buildDrawingCache()
                    val bmp1: Bitmap? = tmpIv.getDrawingCache()
                    var thumbBmp1: Bitmap? = if (bmp1 == null) null else Bitmap.createScaledBitmap(bmp1, 60, 60, true)
                    bmp1?.recycle()
                    if (null == thumbBmp1) {
                        thumbBmp1 = BitmapFactory.decodeResource(resources, R.drawable.itedoulogo8080)
                    }
                    tmpIv.destroyDrawingCache()
                    msg1.setThumbImage(thumbBmp1)
                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg1
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    appData.wxApi!!.sendReq(req)
                }
            }
            // The listener returns false for every item; ids not matched in the when do nothing.
            false
        }

        popupMenu.show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Back first walks the WebView's history. With no history left, it finishes the activity and
     * still passes the key on to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> if (webview.canGoBack()) {
                webview.goBack()//返回上一页面
                return true
            } else {
                finish()//关闭当前页面
            }
        }

        return super.onKeyDown(keyCode, event)
    }
}
