/*
 * Shows the details of one shop task (a `Renwu`) and lets the user submit it. On start it prefills
 * the name and picture from an optional JSON extra, sets up the WebView, then injects two
 * observables through `ShopComponent`. The first observable loads the task data, fills the views
 * and renders the task's HTML content with its CSS and JS lists. Confirming in the `tanchuceng`
 * overlay re-injects the component with the typed text and the password, then runs the second
 * observable, whose status either opens `murl` in `WebLiuLanActivity` or shows a message panel.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.shop.GetRenwujiluRes
import com.teldatec.teldatec.data.model.shop.Renwu
import com.teldatec.teldatec.data.model.shop.ZhuanjifenViewData
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.util.DateUtil
import com.teldatec.teldatec.util.HtmlBuilder
import com.teldatec.teldatec.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.Subscriber
import rx.functions.Action0
import rx.functions.Func1
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import javax.inject.Inject

class ShopZhuanJiFenActivity : BaseBackActivity() {


    /**
     * Injected by `injectModule` and again by the confirm button; any subscription before the
     * first injection throws, because the property is lateinit.
     */
    @Inject lateinit var zhuanjifenviewdataObservable: Observable<ZhuanjifenViewData>
    /**
     * Built from the typed text and password only in the confirm-button injection;
     * `fetchGetRenwujiluRes` is called only after that.
     */
    @Inject lateinit var mGetRenwujiluResObservable: Observable<GetRenwujiluRes>
    /**
     * Assigned in `doOnSubscribe` before any result can arrive, so the `!!` in `onCompleted` and
     * `onError` finds it set.
     */
    var mMaterialDialog: MaterialDialog? = null
    lateinit var appData: App

    private var description: String? = null
    private var sharetitle: String? = null
    private var url: String? = null
    var imageUrl: String? = null
    /**
     * Filled in `onNext` from `renwu.js` and `renwu.css` and handed to `HtmlBuilder.buildHtml`.
     */
    var js: ArrayList<String>? = null
    var css: ArrayList<String>? = null

    /**
     * Task id from the intent extra, 0 when absent; only the first `ShopService` uses it, while
     * the confirm step uses `renwu.id`.
     */
    var id: Int = 0
    var renwu: Renwu? = null
    var renwuJson = ""

    /**
     * Used only when the stored user password is null or empty; otherwise `onCreate` replaces it.
     */
    var password = "YOUR_DEFAULT_PASSWORD"

    var uid: Int = 0
    var uidjifen: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_zhuan_ji_fen)
        // If the JSON extra is missing or empty, name and picture stay blank until `onNext` fills
        // them.
        id = intent.getIntExtra("id", 0)
        if (intent.getStringExtra("renwuJson") != null && intent.getStringExtra("renwuJson")!!.isNotEmpty()) {
            renwuJson = intent.getStringExtra("renwuJson")!!
            renwu = Gson().fromJson<Renwu>(renwuJson, Renwu::class.java)

            findViewById<TextView>(R.id.tv_name).text = renwu!!.name

            val options = RequestOptions()
            options.centerCrop().placeholder(R.drawable.nav_logo)
                    .error(R.drawable.nav_logo)
            Glide.with(this).load(renwu!!.pic).apply(options).into(findViewById<ImageView>(R.id.imageView_pic))
        }

        setLeftTitleAndDoNotDisplayHomeAsUp("示例应用")
        appData = application as App
        // `userInfo` must be non-null here, or the `!!` throws before the WebView is set up.
        uid = appData.userInfo!!.uid

        if (appData.userInfo!!.password == null || appData.userInfo!!.password.equals("")) {
            password = "YOUR_DEFAULT_PASSWORD"
        } else {
            password = appData.userInfo!!.password

        }
        // The WebView must be configured before `initcontentwebview` calls `injectModule`, since
        // `onNext` later loads HTML into it.
        initcontentwebview()

    }



    fun initcontentwebview() {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        findViewById<WebView>(R.id.content_webView).apply {
            val webSettings = settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Plain http content inside an https page is blocked on API 22 and above; older
                // versions keep their default.
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            webSettings?.javaScriptEnabled = true
            webSettings?.allowFileAccess = true
            webSettings?.domStorageEnabled = true
            webSettings?.setSupportZoom(true);
            webSettings?.setSupportZoom(true)
            webSettings?.pluginState = WebSettings.PluginState.ON
            webSettings?.loadWithOverviewMode = true
            webSettings?.useWideViewPort = true
            webSettings?.databaseEnabled = true
            webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            webSettings?.defaultTextEncodingName = "UTF-8"

            setWebChromeClient(WebChromeClient())
            // Routes every link the user taps through the host check in `MyWebViewClient`.
            webViewClient = MyWebViewClient()
            // Placeholder shown until `onNext` replaces it with the task HTML.
            loadData("加载中。。。", "text/html; charset=UTF-8", "")
        }
        injectModule()
    }


    private fun injectModule() {
        // Both observables must be injected before the subscription in `getZhuanjifenviewData`, so
        // this builder runs first.
        ShopComponent.builder()
                .shopModule(ShopService(id, uid))
                .build()
                .inject(this@ShopZhuanJiFenActivity)
        getZhuanjifenviewData()
    }

    fun getZhuanjifenviewData() {
        zhuanjifenviewdataObservable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Action0 {
                    // progress dialog shown while the request runs
                    mMaterialDialog = MaterialDialog.Builder(this)
                            .content("请等待...")
                            .progress(true, 0)
                            .show()
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ZhuanjifenViewData>() {
                    override fun onCompleted() = mMaterialDialog!!.dismiss()
                    override fun onError(e: Throwable) {
                        mMaterialDialog!!.dismiss()
                        e.printStackTrace()
                    }

                    override fun onNext(data: ZhuanjifenViewData) {
                        // `data.renwu` replaces any task parsed from the intent, so the server
                        // data wins.
                        renwu = data.renwu
                        uidjifen = data.uidjifen

                        val options = RequestOptions()
                        options.centerCrop().placeholder(R.drawable.nav_logo)
                                .error(R.drawable.nav_logo)
                        Glide.with(this@ShopZhuanJiFenActivity).load(renwu!!.pic).apply(options).into(findViewById<ImageView>(R.id.imageView_pic))
                        findViewById<TextView>(R.id.tv_name).text = renwu!!.name
                        findViewById<TextView>(R.id.tv_addjifen).text = "可赚豆币：" + renwu!!.addjifen
                        // Times are in seconds; the milliseconds are a Long, as they pass Int.MAX_VALUE.
                        findViewById<TextView>(R.id.tv_starttime).text = "开始时间：" + DateUtil.formatDateTime(renwu!!.starttime.toLong() * 1000)
                        // For example, 1,700,000,000 s times 1000 gives 1,700,000,000,000 ms, far
                        // above the Int limit of 2,147,483,647.
                        findViewById<TextView>(R.id.tv_endtime).text = "结束时间：" + DateUtil.formatDateTime(renwu!!.endtime.toLong() * 1000)

                        // These listeners are attached only after data arrives; until then, taps
                        // on these buttons do nothing.
                        findViewById<Button>(R.id.btn_lijizhuanqu).setOnClickListener { view ->
                            findViewById<FrameLayout>(R.id.tanchuceng).visibility = View.VISIBLE
                        }
                        findViewById<Button>(R.id.btnCancel).setOnClickListener { view ->
                            findViewById<FrameLayout>(R.id.tanchuceng).visibility = View.GONE
                        }
                        // Each check runs in order: no login type sends the user to login, blank
                        // input shows a toast, and only then is the request built.
                        findViewById<Button>(R.id.btnSure).setOnClickListener { view ->
                            if (appData.loginType.equals("")) {
                                startActivity(Intent(this@ShopZhuanJiFenActivity, LoginActivity::class.java))
                                this@ShopZhuanJiFenActivity.finish()
                            } else if (findViewById<EditText>(R.id.editTextPassword).text.toString().isNullOrEmpty() || findViewById<EditText>(R.id.editTextPassword).text.toString().trim() == "") {
                                ToastUtil.showShort(this@ShopZhuanJiFenActivity, "手机号不能为空" + findViewById<EditText>(R.id.editTextPassword).text.toString())
                            } else {
                                findViewById<FrameLayout>(R.id.tanchuceng).visibility = View.INVISIBLE
                                // Re-injecting replaces both observables, so
                                // `mGetRenwujiluResObservable` now carries the typed text and
                                // password. The injection must come before `fetchGetRenwujiluRes`.
                                ShopComponent.builder()
                                        .shopModule(ShopService(uid, renwu!!.id, findViewById<EditText>(R.id.editTextPassword).text.toString().trim(), password))
                                        .build()
                                        .inject(this@ShopZhuanJiFenActivity)
                                fetchGetRenwujiluRes()
                                findViewById<FrameLayout>(R.id.tanchuceng).visibility = View.GONE
                            }
                            // Runs after every branch, so the overlay is hidden whether the input
                            // was accepted or rejected.
                            findViewById<FrameLayout>(R.id.tanchuceng).visibility = View.GONE

                        }

                        try {
                            css = ArrayList()
                            js = ArrayList()
                            //拼装html
                            var js_o = renwu!!.js
                            var css_o = renwu!!.css

                            // Copies item by item into fresh lists, so a second `onNext` does not
                            // add to the previous contents.
                            for (i in 0 until css_o.size) {
                                css?.add(css_o[i])
                            }
                            for (i in 0 until js_o.size) {
                                js?.add(js_o[i])
                            }

                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                        System.out.println("是否是实物：" + renwu!!.isend)
                        // `isend` 0 shows the action button; any other value shows `btn_yijieshu`
                        // instead.
                        if (renwu!!.isend == 0) {
                            findViewById<Button>(R.id.btn_lijizhuanqu).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btn_yijieshu).visibility = View.GONE

                        } else {
                            findViewById<Button>(R.id.btn_lijizhuanqu).visibility = View.GONE
                            findViewById<Button>(R.id.btn_yijieshu).visibility = View.VISIBLE
                        }
                        val html = HtmlBuilder.buildHtml(renwu!!.content, css, js)
                        println(html)
                        // With a null base URL the page loads as about:blank, so relative links
                        // resolve against nothing. Absolute links go to `MyWebViewClient`.
                        findViewById<WebView>(R.id.content_webView).loadDataWithBaseURL(null, HtmlBuilder.buildHtml(renwu!!.content, css, js), "text/html", "utf-8", null)

                    }
                })
    }

    fun fetchGetRenwujiluRes() {
        mGetRenwujiluResObservable
                .subscribeOn(Schedulers.io())
                .filter(Func1<GetRenwujiluRes, Boolean> { true })
                .observeOn(AndroidSchedulers.mainThread())
                // handlers for next item, error and completion
                .subscribeBy({ getRenwujiluRes ->
                    if (getRenwujiluRes.status == 1) {
                        findViewById<TextView>(R.id.tv_Tishixinxi).text = getRenwujiluRes.tishi
                        startActivity(Intent(this@ShopZhuanJiFenActivity, WebLiuLanActivity::class.java)
                                .putExtra("url", renwu?.murl)
                                .putExtra("title", renwu?.name)
                        )
                        finish()
                    } else {
                        findViewById<TextView>(R.id.tv_Tishixinxi).text = getRenwujiluRes.tishi
                        findViewById<FrameLayout>(R.id.fl_Tishi).visibility = View.VISIBLE


                    }

                    // Set again on each result; only the last listener stays attached, and it
                    // hides the message panel.
                    findViewById<Button>(R.id.btnClose).setOnClickListener { view -> findViewById<FrameLayout>(R.id.fl_Tishi).visibility = View.INVISIBLE }

                }, { throwable -> throwable.printStackTrace() }, {

        })
    }

    /**
     * Left empty because injection happens in `injectModule` and on confirm, once `id`, `uid` and
     * the input are known.
     */
    override fun setupActivityComponent() {
    }

    internal inner class MyWebViewClient : WebViewClient() {
        // links of the app's own site stay in this view, others open in WebLiuLanActivity
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (isOwnSite(url)) {
                view.loadUrl(url)
            } else {
                startActivity(Intent(this@ShopZhuanJiFenActivity, WebLiuLanActivity::class.java)
                        .putExtra("url", url)
                        .putExtra("title", view.title)
                )

            }
            return true
        }

        private fun isOwnSite(url: String): Boolean {
            // A URL without a host, such as a mailto link, gives null here and is opened in
            // `WebLiuLanActivity`.
            val host = Uri.parse(url).host?.lowercase() ?: return false
            // For example, `shop.appsite.example` matches the suffix check, while
            // `otherappsite.example` matches neither check because it lacks the dot before
            // `appsite`.
            return host == "appsite.example" || host.endsWith(".appsite.example")
        }
    }



    /**
     * Closes this screen.
     */
    override fun fanhuiActivityComponent() {
        finish()
    }

}
