/*
 * Shows a web page passed in through intent extras in a WebView and lets the user share that page
 * as a link card through the WX open SDK. onCreate reads url, imageUrl, title and description into
 * fields, then wires the back button, the share popup and the WebView, and finally loads the url.
 * The share listener reads those same fields later, when a menu item is tapped. Both the on-screen
 * back button and the hardware back key, once the WebView has no history left, start MainActivity
 * and finish this activity.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.PopupMenu
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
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

class ContentActivity : AppCompatActivity() {

    private var hadIntercept = false
    internal var flag: Int = 0
    private var imageUrl: String? = null
    private var title: String? = null
    private var description: String? = null
    private var url: String? = null
    lateinit var webview: WebView
    lateinit var popupMenu: PopupMenu
    private var mShareType = 1
    lateinit var fanhuiImageButton: LinearLayout
    lateinit var btnShare: LinearLayout
    lateinit var context: Context
    val KEY_SHARE_TYPE = "key_share_type"

    val SHARE_CLIENT = 1
    val SHARE_ALL_IN_ONE = 2
    val api: IWXAPI? = null
    val view: View? = null
    lateinit var req: SendMessageToWX.Req
    lateinit var menu: Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        val app = application as App
        val bundle = intent.extras
        // Falls back to SHARE_CLIENT (1) when the intent carries no KEY_SHARE_TYPE extra.
        mShareType = intent.getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT)


        // The !! throws a NullPointerException if the activity is started without extras, and a
        // missing "url" key leaves url null.
        url = bundle!!.getString("url")
        // This check only shows a toast; the same value is still loaded at the end of onCreate.
        if (url == "" || url == "#" || url == "http://www.homepage.example") {
            ToastUtil.showLong(this, "网址为空或#！")
        }
        imageUrl = bundle.getString("imageUrl")
        title = bundle.getString("title")
        description = bundle.getString("description")
        context = this
        fanhuiImageButton = findViewById(R.id.fanhuiImageButton)
        // Starts a new MainActivity and finishes this one, so this screen is removed from the back
        // stack.
        fanhuiImageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@ContentActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        btnShare = findViewById(R.id.btnShare)
        btnShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Every tap builds a new popup and menu, replacing the previous popupMenu and menu
                // fields.
                popupMenu = PopupMenu(context, findViewById(R.id.btnShare))

                menu = popupMenu.getMenu()
                menuInflater.inflate(R.menu.menu_view, menu)
                popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                        // getPhotoCacheDir takes imageUrl as a cache name; the !! throws if Glide
                        // returns null, and the resulting path is what decodeFile reads below.
                        val file = Glide.getPhotoCacheDir(context, imageUrl)!!
                        var urlPath = file.getPath()
                        when (menuItem.getItemId()) {
                            R.id.wxfx -> {
                                Toast.makeText(context, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                                val webpage_1 = WXWebpageObject()
                                webpage_1.webpageUrl = url

                                val msg_1 = WXMediaMessage(webpage_1)
                                msg_1.title = title
                                msg_1.description = description

                                println(urlPath)
                                // decodeFile returns null when the path cannot be decoded as an
                                // image; thumbBmp then stays null and the nav_logo resource
                                // becomes the thumbnail.
                                val big_thumb = BitmapFactory.decodeFile(urlPath)
                                val thumbBmp = if (big_thumb == null) null else Bitmap.createScaledBitmap(big_thumb, 60, 60, true)
                                // createScaledBitmap may return the source itself when it is
                                // already 60x60, so the source is recycled only when a separate
                                // scaled copy exists and the message never holds a recycled
                                // bitmap.
                                if (thumbBmp !== big_thumb) big_thumb?.recycle()
                                msg_1.setThumbImage(if (thumbBmp == null) BitmapFactory.decodeResource(context.resources, R.drawable.nav_logo) else thumbBmp)

                                req = SendMessageToWX.Req()
                                // Produces "webpage" followed by the current milliseconds; at 1234
                                // ms this gives "webpage1234", so repeated shares get distinct
                                // transaction ids.
                                req.transaction = buildTransaction("webpage")
                                req.message = msg_1
                                // WXSceneSession targets a single chat, while the branch below
                                // sends the same card with WXSceneTimeline.
                                req.scene = SendMessageToWX.Req.WXSceneSession
                                // The !! throws if the App instance holds no wxApi.
                                app.wxApi!!.sendReq(req)
                            }
                            R.id.wxpyqfx -> {
                                Toast.makeText(context, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                                val webpage_2 = WXWebpageObject()
                                webpage_2.webpageUrl = url

                                val msg_2 = WXMediaMessage(webpage_2)
                                msg_2.title = title
                                msg_2.description = description

                                // Same thumbnail steps as the first branch: decode, scale to
                                // 60x60, recycle the source only if a new copy was made, and fall
                                // back to nav_logo.
                                val big_thumb2 = BitmapFactory.decodeFile(urlPath)
                                val thumbBmp2 = if (big_thumb2 == null) null else Bitmap.createScaledBitmap(big_thumb2, 60, 60, true)
                                if (thumbBmp2 !== big_thumb2) big_thumb2?.recycle()
                                msg_2.setThumbImage(if (thumbBmp2 == null) BitmapFactory.decodeResource(context.resources, R.drawable.nav_logo) else thumbBmp2)

                                req = SendMessageToWX.Req()
                                req.transaction = buildTransaction("webpage")
                                req.message = msg_2
                                req.scene = SendMessageToWX.Req.WXSceneTimeline
                                app.wxApi!!.sendReq(req)
                            }
                        }
                        // Returning false reports the click as not consumed.
                        return false
                    }
                })
                popupMenu.show()
            }
        })

        webview = findViewById(R.id.webView)
        webview.getSettings().setJavaScriptEnabled(true)//打开js
        webview.getSettings().setSupportZoom(true)

        //https页面不加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, so older versions keep their default
            // behaviour.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }

        // 使用当前WebView处理跳转
        webview.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Links ending in ".apk" go to whatever app handles ACTION_VIEW. If none can, the
                // exception is swallowed and true is still returned, so the tap does nothing.
                if (url.endsWith(".apk")) {
                    try {
                        val uri = Uri.parse(url)
                        val intent1 = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent1)
                    } catch (e: Exception) {
                    }

                    return true
                } else {
                    // Every other link loads inside this WebView instead of opening an external
                    // browser.
                    view.loadUrl(url)
                    return true
                }
            }
        })

        webview.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {

            }
        })

        // 不使用缓存:
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
        // url can be null here when the "url" extra was absent.
        webview.loadUrl(url)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first steps through the WebView history. Only at its start does it open
        // MainActivity and finish, and that path still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack()//返回上一页面
                return true
            } else {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    fun buildTransaction(type: String?): String {
        // A null type gives just the millisecond count; otherwise the type is prefixed, for
        // example "webpage" plus the current milliseconds.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
}
