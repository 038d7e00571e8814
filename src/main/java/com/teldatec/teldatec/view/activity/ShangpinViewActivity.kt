/*
 * Shows the detail screen for one shop item. Any item JSON passed in the launching intent gives an
 * early title and picture. An injected observable then fetches the full record, which fills the
 * text fields, the price and earn-or-buy controls, and two WebViews. onCreate configures both
 * WebViews first; the content WebView's setup ends by calling injectModule, which builds the
 * component from the item id and user id, injects the observables and subscribes. The add-to-cart
 * button injects again with the user id, item id and password before subscribing to the cart
 * observable. Links tapped in either WebView stay inside it for one host family and otherwise open
 * a separate browsing activity.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.shop.GetAddShopCartRes
import com.teldatec.teldatec.data.model.shop.Shangpin
import com.teldatec.teldatec.data.model.shop.ShangpinView
import com.teldatec.teldatec.data.model.shop.ShangpinViewData
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.util.HtmlBuilder

import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.Subscriber
import rx.functions.Action0
import rx.functions.Func1
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_shangpin_view.*

import java.io.UnsupportedEncodingException

import javax.inject.Inject

class ShangpinViewActivity : BaseWebActivity() {
    lateinit var appData: App
    /**
     * Copied from the app's user info in onCreate and passed to ShopService for both injections.
     */
    var uid: Int = 0
    private var url: String? = null
    @Inject
    lateinit var shangpinviewdataObservable: Observable<ShangpinViewData>
    @Inject
    lateinit var mGetAddShopCartResObservable: Observable<GetAddShopCartRes>
    /**
     * Null until the first onNext; the click handlers and share fields read it from there.
     */
    var shangpinview: ShangpinView? = null
    /**
     * Item id from the "id" extra, 0 when the extra is absent.
     */
    var id: Int = 0
    private var mMaterialDialog: MaterialDialog? = null
    private var sharetitle: String? = null
    private var description: String? = null
    var imageUrl: String? = null
    /**
     * Rebuilt on each onNext and handed, with js, to HtmlBuilder for both WebViews.
     */
    var css: ArrayList<String>? = null
    var js: ArrayList<String>? = null
    /**
     * The user's balance from the fetched data, compared with the item price to choose between the
     * earn panel and the buy panel.
     */
    var uidjifen: Int = 0

    var shangpin: Shangpin? = null
    var shangpinJson = ""
    /**
     * Starting value only; onCreate always overwrites it from the user info or the same fallback.
     */
    var password = "shopdemo"
    override fun fanhuiActivityComponent() {
        finish()
    }

    override fun setupActivityComponent() {
    }
    override fun fenxiangActivityComponent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shangpin_view)

        id = intent.getIntExtra("id", 0)
        // Skips parsing when the extra is missing or empty, leaving title and picture to be set
        // after the fetch.
        if (!intent.getStringExtra("shangpinJson").isNullOrEmpty()) {
            shangpinJson = intent.getStringExtra("shangpinJson")
            // Gives an immediate preview; onNext later overwrites the same title and picture with
            // fetched values.
            shangpin = Gson().fromJson(shangpinJson, Shangpin::class.java)
            tv_title.text = shangpin!!.name
            val options = RequestOptions()
            options.centerCrop().placeholder(R.drawable.nav_logo).error(R.drawable.nav_logo)
            Glide.with(this).load(shangpin!!.pic).apply(options).into(imageView_pic)
        }

        setLeftTitleAndDoNotDisplayHomeAsUp("示例商城")

        appData = application as App
        // Requires userInfo to be set on the App before this screen opens.
        uid = appData.userInfo!!.uid
        // 密码为空时使用默认密码
        if (appData.userInfo!!.password.isNullOrEmpty()||appData.userInfo!!.password==""){
            password = "shopdemo"
        }else{
            password = appData.userInfo!!.password
        }
        // Order matters: initcontentwebview triggers injection and the fetch, so both WebViews get
        // their settings and clients before onNext loads HTML into them.
        initbmxzwebview()
        initcontentwebview()
    }
    /**
     * Runs the cart request on the io scheduler and handles the result on the main thread. Status
     * 1 shows the overlay, whose cancel button hides it and whose confirm button opens the cart.
     * Any other status shows the notice text instead.
     */
    fun getAddShopCartRes() {

        mGetAddShopCartResObservable
                .subscribeOn(Schedulers.io())
                .filter(Func1<GetAddShopCartRes, Boolean> { true })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        { res ->
                            if (res.status == 1) {
                                tanchuceng.visibility = View.VISIBLE
                                tv_addshopcarttishi.text = res.tishi
                                btnCancel.setOnClickListener {
                                    tanchuceng.visibility = View.GONE
                                }
                                btnSure.setOnClickListener {
                                    // Opens the cart and closes this screen, so back from the cart
                                    // skips the item page.
                                    startActivity(Intent(this,ShopCartActivity::class.java))
                                    finish()
                                }
                            } else {
                                tv_Tishixinxi.text = res.tishi
                                fl_Tishi.visibility = View.VISIBLE
                            }
                            // Set on every result, whichever branch ran, so the notice can always
                            // be closed.
                            btnClose.setOnClickListener {
                                fl_Tishi.visibility = View.INVISIBLE
                            }
                        },
                        { t: Throwable -> t.printStackTrace() },
                        {})
    }
    /**
     * Must run after id and uid are set in onCreate, since both go into the ShopService that
     * builds the observables.
     */
    private fun injectModule() {

        ShopComponent.builder()
                .shopModule(ShopService(id, uid))
                .build().inject(this)

        getShangpinViewData()
    }

    fun getShangpinViewData() {

        // In RxJava 1 the subscribeOn nearest the source decides where the fetch runs, which is
        // io. The later mainThread subscribeOn decides where doOnSubscribe runs, so the progress
        // dialog is created on the UI thread.
        shangpinviewdataObservable.subscribeOn(Schedulers.io())
                .doOnSubscribe(Action0 { mMaterialDialog = MaterialDialog.Builder(this).content("请等待...").progress(true, 0).show() })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ShangpinViewData>() {
                    override fun onCompleted() {
                        // The dialog is dismissed on both completion and error, so it never stays
                        // up after the stream ends.
                        mMaterialDialog!!.dismiss()
                    }

                    override fun onError(e: Throwable) {
                        mMaterialDialog!!.dismiss()
                        e.printStackTrace()
                    }

                    override fun onNext(data: ShangpinViewData) {
                        shangpinview = data.shangpinview
                        uidjifen = data.uidjifen
                        val options = RequestOptions()
                        options.centerCrop().placeholder(R.drawable.nav_logo).error(R.drawable.nav_logo)
                        Glide.with(this@ShangpinViewActivity).load(shangpinview!!.pic).apply(options).into(imageView_pic)
                        tv_title.text = shangpinview!!.name
                        tv_description.text = shangpinview!!.description
                        tv_jiazhi.text = "单价：" + shangpinview!!.jiazhi.toString() + "豆币"
                        tv_shuliang.text = "数量：" + shangpinview!!.kucun.toString()


                        // Example: a balance of 30 and a price of 50 gives "您有 30豆币 不足购买" with the
                        // earn button. A balance of 50 or more shows the buy and add-to-cart
                        // buttons.
                        if (uidjifen < shangpinview!!.jiazhi) {
                            tv_doubiqian.text = "您有 "
                            tv_doubi.text = uidjifen.toString() + "豆币"
                            tv_doubihou.text = " 不足购买"
                            btn_lijizhuanqu.text = "立即赚取"
                            rl_zhuanqu.visibility = View.VISIBLE
                            ll_goumai.visibility = View.GONE
                            btn_lijizhuanqu.setOnClickListener {
                                // Closes this screen and opens the task list, where the user can
                                // earn more.
                                finish()
                                startActivity(Intent(this@ShangpinViewActivity, RenWuActivity::class.java))
                            }
                        } else {
                            rl_zhuanqu.visibility = View.GONE
                            ll_goumai.visibility = View.VISIBLE
                            btn_lijigoumai.setOnClickListener {
                                // An empty loginType counts as logged out: the user is sent to
                                // login and this screen closes.
                                if (appData.loginType.equals("")) {
                                    startActivity(Intent(this@ShangpinViewActivity, LoginActivity::class.java))
                                    finish()
                                } else {
                                    // Passes the id and the whole fetched record as JSON, so the
                                    // purchase screen does not need to fetch it again.
                                    startActivity(Intent(this@ShangpinViewActivity,ShopLijiGoumaiActivity::class.java)
                                            .putExtra("id", id)
                                            .putExtra("shangpinviewJson", Gson().toJson(shangpinview)))
                                }
                            }
                            btn_addshopcart.setOnClickListener{
                                if (appData.loginType.equals("")) {
                                    startActivity(Intent(this@ShangpinViewActivity, LoginActivity::class.java))
                                    finish()
                                }else{
                                    // Builds the component again with uid, id and password, giving
                                    // mGetAddShopCartResObservable a fresh value for this click.
                                    ShopComponent.builder()
                                            .shopModule(ShopService(uid,  id,password))
                                            .build().inject(this@ShangpinViewActivity)
                                    getAddShopCartRes()
                                }
                            }
                        }
                        // Saved for sharing; fenxiangActivityComponent is empty, so nothing reads
                        // these here.
                        url = shangpinview!!.share_url
                        imageUrl = shangpinview?.pic
                        sharetitle = shangpinview?.name
                        description = shangpinview?.description
                        css = ArrayList()
                        js = ArrayList()

                        val jsArray = shangpinview!!.js
                        val cssArray = shangpinview!!.css

                        try {
                            for (c in cssArray) {
                                css?.add(c)
                            }
                            for (j in jsArray) {
                                js?.add(j)
                            }
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                        println("是否是实物：" + shangpinview!!.shiwu)
                        // A shiwu value of 0 shows the freight views; any other value hides them.
                        if (shangpinview!!.shiwu == 0){
                            fg_yunfei.visibility = View.VISIBLE
                            tv_yunfei.visibility = View.VISIBLE
                        }else{
                            fg_yunfei.visibility = View.GONE
                            tv_yunfei.visibility = View.GONE
                        }
                        // Content HTML wraps the fetched body with the item's css and js lists;
                        // the base URL is null.
                        content_webView.loadDataWithBaseURL(null, HtmlBuilder.buildHtml(shangpinview!!.content, css, js), "text/html", "utf-8", null)
                        // With no exchange-process text, that WebView is hidden rather than left
                        // showing its placeholder.
                        if (shangpinview?.duihuanliucheng!=null){
                            duihuanliucheng_webView.loadDataWithBaseURL(null, HtmlBuilder.buildHtml(shangpinview?.duihuanliucheng, css, js), "text/html", "utf-8", null)

                        }else{
                            duihuanliucheng_webView.visibility = View.GONE
                        }
                    }
                })
    }

    fun initcontentwebview() {
        // Asks for hardware acceleration on the whole window before the WebView renders.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val settings = content_webView.settings

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Blocks mixed content on LOLLIPOP_MR1 and later; earlier versions keep the WebView
            // default.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(true)
        settings.setSupportZoom(true)
        settings.pluginState = WebSettings.PluginState.ON
        settings.setLoadWithOverviewMode(true)
        settings.useWideViewPort = true
        settings.databaseEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Uses narrow columns here, while the exchange-process WebView uses SINGLE_COLUMN.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setDefaultTextEncodingName("UTF-8")
        content_webView.webChromeClient = WebChromeClient()
        content_webView.webViewClient = MyWebViewClient()
        // Placeholder text shown until onNext replaces it with the built HTML.
        content_webView.loadData("加载中。。。", "text/html; charset=UTF-8", "")
        // Starts injection and the fetch, so this method must be the last WebView setup that
        // onCreate calls.
        injectModule()
    }

    fun initbmxzwebview() {
        this.window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val settings = duihuanliucheng_webView.settings

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(true)
        settings.pluginState = WebSettings.PluginState.ON
        settings.allowFileAccess = true
        settings.setLoadWithOverviewMode(true)
        settings.useWideViewPort = true
        settings.databaseEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.setDefaultTextEncodingName("UTF-8")
        duihuanliucheng_webView.webChromeClient = WebChromeClient()
        duihuanliucheng_webView.webViewClient = MyWebViewClient()
        // Placeholder that stays until onNext loads content, or until the WebView is hidden when
        // there is no exchange-process text.
        duihuanliucheng_webView.loadData("报名须知在加载中...", "text/html; charset=UTF-8", "")
    }

    /**
     * WebViewClient的子类
     */
    internal inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Compares the host in lower case, so mixed-case links match the same way.
            val host = Uri.parse(url).host?.toLowerCase()
            if (host != null && (host == "shopdemo.example" || host.endsWith(".shopdemo.example"))) {
                view.loadUrl(url)
            } else {
                startActivity(Intent(this@ShangpinViewActivity, WebLiuLanActivity::class.java).putExtra("url", url).putExtra("title", view.title))
            }
            // Returns true in both branches, so the WebView never navigates on its own; matching
            // URLs load only through the explicit loadUrl.
            return true
        }
    }
    override fun onPause() {
        // Reloads the content WebView each time the screen pauses, before the superclass handles
        // the pause.
        content_webView.reload()
        super.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen directly and returns false, so the superclass never sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

}
