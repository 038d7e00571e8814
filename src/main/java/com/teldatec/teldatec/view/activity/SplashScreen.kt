/*
 * Runs the launch screen: it shows a privacy consent overlay when the app's privacy flag is "no",
 * then either a guide carousel or a launch ad. Both flags are read from the `App` instance in
 * `onCreate`. In carousel mode, two `BGABanner`s page through bundled images, and the enter or
 * skip control persists `islunbo` and opens `MainActivity`. In ad mode, a bundled image shows at
 * once while a Volley request fetches the ad list; the first entry's image then replaces it, and a
 * runnable posted for 5 seconds opens `MainActivity`. The fields `qdadList` and `qdadsfbd` link
 * the asynchronous response, the image click handler and that delayed runnable.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.util.DisplayUtil
import com.teldatec.teldatec.util.WebLauncher
import com.teldatec.teldatec.chongxie.CircleTextProgressbar
import com.teldatec.teldatec.data.model.old.AdDomain

import org.json.JSONArray
import org.json.JSONException

class SplashScreen : AppCompatActivity() {
    /**
     * Copied from `appData.carouselFlag` in `onCreate`; `onResume` reads it too, so it relies on
     * `onCreate` having run first.
     */
    lateinit var islunbo: String
    /**
     * Only the exact value "no" shows the consent overlay; any other value, including an
     * unexpected one, hides it.
     */
    lateinit var isyinsizhengce: String

    /**
     * Both banners are looked up only in carousel mode and stay null otherwise, which is why
     * `onDestroy` uses safe calls on them.
     */
    private var mBackgroundBanner: BGABanner? = null
    private var mForegroundBanner: BGABanner? = null
    private var context: Context? = null
    /**
     * Assigned only by the ad response, and only when at least one entry parsed; the click handler
     * always reads index 0.
     */
    private var qdadList: List<AdDomain>? = null// 启动广告列表
    /**
     * Set by an ad click or the skip handler so the delayed runnable does not open `MainActivity`
     * as well.
     */
    private var qdadsfbd = false//启动广告是否被点击
    /**
     * Created on the main thread, so the posted runnable also runs there.
     */
    private val handler = Handler()//5秒后进入首页的定时，界面销毁时移除
    /**
     * Initialised only in the ad branch; the response listener that uses it is registered only in
     * that branch.
     */
    lateinit var mTvDefault:CircleTextProgressbar
    lateinit var wordpress_logo: ImageView
    lateinit var linearLayout01: LinearLayout
    lateinit var linearLayout02: FrameLayout
    lateinit var appData: App

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFormat(PixelFormat.RGBA_8888)
        // Must run before `setContentView`, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_splash_screen)


        ///////////初次使用app，显示隐私声明及用户协议
        context = this
        // 应用的常量
        appData = application as App
        isyinsizhengce=appData.privacyFlag
        println(" istanchuyinsizhengce的："+appData.privacyFlag)

        if (isyinsizhengce.equals("no")) {
            val yinsizhengce=findViewById<FrameLayout>(R.id.yinsizhengce)!!
            yinsizhengce.visibility = View.VISIBLE//显示
            val butongyi:Button=findViewById<Button>(R.id.butongyi)!!
            butongyi.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Declining only finishes this screen, and the delayed runnable checks
                    // `isFinishing`, so `MainActivity` is never opened.
                    finish()
                }
            })

            val tongyi:Button=findViewById<Button>(R.id.tongyi)!!
            tongyi.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val yinsizhengce=findViewById<FrameLayout>(R.id.yinsizhengce)!!
                    yinsizhengce.visibility = View.GONE//隐藏
                    // The in-memory flag and the stored preference are both set; `commit` writes
                    // synchronously before the click returns.
                    appData.privacyFlag="yes"
                    getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).edit().putString("istanchuyinsizhengce", "yes").commit()
                }
            })

            val yonghuxieyi:TextView=findViewById<TextView>(R.id.yonghuxieyi)!!
            yonghuxieyi.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Passes the page address, an image address and the title twice to
                    // `WebLauncher`.
                    WebLauncher.start(this@SplashScreen,
                            "http://www.appsite.example/index.php/About/Index/index/type/yonghuxieyi/app/appsite.html",
                            "http://www.appsite.example/Public/images/nav_logo.png",
                            "用户协议",
                            "用户协议")
                }
            })

            val yinsishengming:TextView=findViewById<TextView>(R.id.yinsishengming)!!
            yinsishengming.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    WebLauncher.start(this@SplashScreen,
                            "http://www.appsite.example/index.php/About/Index/index/type/yinsizhengce/app/appsite.html",
                            "http://www.appsite.example/Public/images/nav_logo.png",
                            "隐私声明",
                            "隐私声明")

                }
            })

        }else{
            val yinsizhengce=findViewById<FrameLayout>(R.id.yinsizhengce)!!
            yinsizhengce.visibility = View.GONE//隐藏
        }


        islunbo= appData.carouselFlag

        //开屈广告 动态配置 wordpress_logo
        wordpress_logo=findViewById<ImageView>(R.id.wordpress_logo)!!
        linearLayout01=findViewById<LinearLayout>(R.id.linearLayout01)!!
        linearLayout02=findViewById<FrameLayout>(R.id.linearLayout02)!!

        println(" no的："+islunbo)
        if (islunbo == "no") {
            initView()
            setListener()
            processLogic()
            //如果第一次启动应用，显示轮播图，无启动广告
            linearLayout01.visibility = View.GONE
            linearLayout02.visibility = View.GONE

        } else {
            //如果不是第一次启动，则获取启动广告，显示5秒，可跳过，同时不显示跳过按钮
            //显示启动广告
            linearLayout01.visibility = View.VISIBLE
            linearLayout02.visibility = View.VISIBLE
            // Hidden in ad mode; in carousel mode the same view is registered as the banner's skip
            // control.
            val  tiaoguo=findViewById<TextView>(R.id.tv_guide_skip)!!
            tiaoguo.visibility = View.GONE
            println("不等于no的："+islunbo)

            //默认启动广告
            val options:RequestOptions= RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.qidong)
                    .error(R.drawable.qidong)
            // Shows the bundled image at once so the screen is not blank while the request runs;
            // placeholder and error use the same drawable.
            Glide.with(this)
                    .load(R.drawable.qidong)
                    .apply(options)
                    .into(wordpress_logo!!)

            mTvDefault=findViewById<CircleTextProgressbar>(R.id.tv_default)!!
            mTvDefault.setOutLineColor(Color.TRANSPARENT)
            mTvDefault.setInCircleColor(Color.parseColor("#AAC6C6C6"))
            mTvDefault.setProgressColor(Color.DKGRAY)
            mTvDefault.setProgressLineWidth(5)

            // Screen size is sent to the ad endpoint as the `tmpw` and `tmph` query parameters.
            var width=DisplayUtil.getScreenWidth(this)
            var height=DisplayUtil.getScreenHeight(this)

            // 获取RequestQueue对象
            val requestQueue = Volley.newRequestQueue(context)
            // 创建数据请求的接口
            val adUrl="http://www.appsite.example/index.php?s=/App/Index/appqdad&tmpw="+width+"&tmph="+height
            println(adUrl)
            // With only a URL and listeners, this is a GET, and Volley delivers both callbacks on
            // the main thread.
            val jsonArrayRequest = JsonArrayRequest(
                    adUrl,
                    Response.Listener<JSONArray> { response ->
                        if (isDestroyed) return@Listener // the answer came after the user left: no image load for a gone screen
                        println("response=" + response)
                        val adList = ArrayList<AdDomain>()
                        val size = response.length()
                        // Every element is visited, but only indices 0 to 3 are parsed. With six
                        // entries, at most four ads are kept.
                        for (i in 0 until size) {
                            if (i < 4) {
                                // Any missing key throws `JSONException`, and that entry is
                                // skipped. If entry 1 lacks "ad", the list holds entries 0, 2 and
                                // 3.
                                try {
                                    val adItem = response.getJSONObject(i)
                                    val adDomain = AdDomain()
                                    adDomain.id = adItem.getString("id")
                                    adDomain.date = adItem.getString("date")
                                    adDomain.title = adItem.getString("title")
                                    adDomain.topicFrom = adItem.getString("topicFrom")
                                    adDomain.topic = adItem.getString("topic")
                                    adDomain.imgUrl = adItem.getString("imgUrl")
                                    adDomain.ad = adItem.getString("ad")
                                    adDomain.targetUrl = adItem.getString("targetUrl")
                                    adList.add(adDomain)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            }

                        }
                        //成动态轮播广告
                        if (!adList.isEmpty()) {
                            // When the response is empty or every entry fails, `qdadList` stays
                            // null and tapping the image does nothing.
                            qdadList = adList;
                            if(qdadList!=null&&qdadList?.isEmpty()==false){
                                var imgurl=qdadList!!.get(0).imgUrl
                                print(imgurl)

                                // Restarts the ring animation when an ad arrives; the 5-second
                                // handler still counts from `onCreate`.
                                mTvDefault.reStart()//重新执行开始动画
                                if(imgurl!=null) {
                                    val options:RequestOptions= RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.drawable.qidong)
                                            .error(R.drawable.qidong)
                                    Glide.with(this@SplashScreen)
                                            .load(imgurl)
                                            .apply(options)
                                            .into(wordpress_logo!!)
                                }else{
                                    val options:RequestOptions= RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.drawable.qidong)
                                            .error(R.drawable.qidong)
                                    Glide.with(this@SplashScreen)
                                            .load(R.drawable.qidong)
                                            .apply(options)
                                            .into(wordpress_logo!!)
                                }
                            }else{
                                val options:RequestOptions= RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.drawable.qidong)
                                        .error(R.drawable.qidong)
                                Glide.with(this@SplashScreen)
                                        .load(R.drawable.qidong)
                                        .apply(options)
                                        .into(wordpress_logo!!)
                            }

                        }

                    }, Response.ErrorListener { error -> System.out.println("有问题！" + error) })


            // 将请求添加到对列中
            requestQueue.add(jsonArrayRequest)

            // 定时线程Runnable方法，用于5秒后的动作
            val runnable = Runnable {
                // The activity is skipped if the user clicked the ad, pressed skip or declined
                // consent in the meantime.
                if (!qdadsfbd && !isFinishing) {//没有被点击，自动跳过广告界面，显示首页
                    //显示框架页面
                    val intent = Intent(this@SplashScreen, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }


            }
            handler.postDelayed(runnable, 5000)
        }

        // Registered in both modes; in carousel mode `qdadList` is null, so `targetUrl` stays
        // empty and the click is ignored.
        wordpress_logo!!.setOnClickListener{
            var targetUrl:String=""
            if (qdadList != null) {
                targetUrl = qdadList!!.get(0).targetUrl.toString()
            }
            println("i"+0)
            println("跳转"+targetUrl)

            // Empty, "#" and the site's bare home address are treated as having no target. For
            // "#", the handler only prints and the timer continues.
            if (targetUrl!="" && targetUrl != "#"&& targetUrl != "http://www.appsite.example") {
                // Set before starting the web screen so the pending runnable will not also open
                // `MainActivity`.
                qdadsfbd = true//设置为点击
                var intent=Intent(this@SplashScreen, WebLiuLanActivity::class.java)
                var bundle:Bundle=Bundle()
                bundle.putString("qdad", qdadList!!.get(0).ad)
                bundle.putBoolean("qdtz", true)//是否启动页点击进入，是就设置为true
                bundle.putString("url", targetUrl)
                bundle.putString("imageUrl", qdadList!!.get(0).imgUrl)
                bundle.putString("title", qdadList!!.get(0).title)
                bundle.putString("description", qdadList!!.get(0).topic)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
            }else{
                print(targetUrl)
            }



        }



    }
    // 跳过广告
    fun onTiaoguoClick(view: View) {
        // Has the signature Android needs for a layout `android:onClick` handler: public,
        // returning nothing and taking one `View`.
        qdadsfbd = true
        val intent = Intent(this@SplashScreen, MainActivity::class.java)
        startActivity(intent)
        finish()
    }





    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 5-second runnable so `MainActivity` is not launched after this screen
        // is gone.
        handler.removeCallbacksAndMessages(null)
        wordpress_logo!!.setImageBitmap(null)
        mBackgroundBanner?.removeAllViews()
        mForegroundBanner?.removeAllViews()
        System.gc()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }

    private fun initView() {
        mBackgroundBanner = findViewById(R.id.banner_guide_background)
        mForegroundBanner = findViewById(R.id.banner_guide_foreground)
    }

    private fun setListener() {
        // The in-memory flag changes as soon as the guide is set up; the stored value is written
        // only by `shezheislunbo` when the user enters or skips.
        appData.carouselFlag="yes"
        // The delegate fires for either the enter button or the skip text, and both paths persist
        // the flag and open `MainActivity`.
        mForegroundBanner!!.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, object:BGABanner.GuideDelegate {
            override fun onClickEnterOrSkip() {
                shezheislunbo()
                val intent = Intent(this@SplashScreen, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }
    //设置轮播图为非第一次
    private fun shezheislunbo(){
        // Uses a separate preferences file from the consent choice, storing "yes" under the key
        // "islunbo".
        var  sharedPreferences:SharedPreferences =getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE)
        var  editor=sharedPreferences.edit()
        editor.putString("islunbo", "yes");
        editor.commit()
    }

    private fun processLogic() {
        // 设置数据
        mBackgroundBanner!!.setData(R.drawable.uoko_guide_background_1, R.drawable.uoko_guide_background_2, R.drawable.uoko_guide_background_3)
        mForegroundBanner!!.setData(R.drawable.uoko_guide_foreground_1, R.drawable.uoko_guide_foreground_2, R.drawable.uoko_guide_foreground_3)
    }

    override fun onResume() {
        super.onResume()
        if (islunbo == "no") {
            // Only the carousel mode recolours the background banner, since the banners are null
            // in ad mode.
            mBackgroundBanner!!.setBackgroundResource(android.R.color.white)
        }
    }





    companion object {
    private val TAG="SplashScreen"

    }
}
