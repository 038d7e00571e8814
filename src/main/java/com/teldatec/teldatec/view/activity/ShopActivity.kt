/*
 * Builds a shop home screen with a banner carousel, a featured grid whose first entry fills a
 * separate top card, a new-arrivals grid, a bottom menu bar and a badge on the last menu button.
 * onCreate finds the views and then starts three loads, and before each load it runs ShopComponent
 * injection on the activity with different ShopService arguments. Each fetch subscribes to
 * whichever @Inject observable field the most recent injection left, so the order of the inject
 * calls and the fetches matters. Every load does its work on Schedulers.io() and delivers results
 * on the main thread, where they go into the banner or an adapter.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.shop.MultipleItemQuickAdapterForJingpinData
import com.teldatec.teldatec.adapter.shop.ShangpinAdapter
import com.teldatec.teldatec.item.ShopJingpinItem
import com.teldatec.teldatec.chongxie.BadgeView
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.shop.JingpinData
import com.teldatec.teldatec.data.model.shop.NewShangpinData
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.util.ToastUtil

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

/**
 * The activity is both the banner's adapter and its delegate, so fillBannerItem draws each page
 * and onBannerItemClick handles taps.
 */
class ShopActivity : BaseItedoushopActivity(), BGABanner.Adapter<ImageView, Banner> ,BGABanner.Delegate<ImageView, Banner>{


    @Inject
    lateinit var bannerObservable: Observable<BannerList>
    lateinit var pic: ImageView
    lateinit var name: TextView
    lateinit var jiazhi: TextView
    @Inject
    lateinit var mJingpinDataObservable: Observable<JingpinData>
    var mJingpinAdapter: MultipleItemQuickAdapterForJingpinData? = null
    @Inject
    lateinit var newshangpindataObservable: Observable<NewShangpinData>
    lateinit  var mJingpinRecyclerView :RecyclerView//精品
    lateinit var  mxinpintuijianRecyclerView:RecyclerView
    var mxinpintuijianAdapter : ShangpinAdapter? = null
    /**
     * Holds the new-arrivals total. It is written on an io thread inside fetchNewShangpinData's
     * filter and read on the main thread in the subscriber.
     */
    var count = 0
    /**
     * Holds the id of the first featured entry, which the top card's click opens. It stays 0 until
     * parseJingpinData runs.
     */
    var jingpin0id = 0
    private var uid: Int = 0

    lateinit var mBanner : BGABanner
    override fun setupActivityComponent() {

    }

    /**
     * Glide loads model.pic center-cropped, shows the holder drawable while loading and the
     * launcher icon if loading fails. A null model passes a null source to Glide.
     */
    override fun fillBannerItem(banner: BGABanner, itemView: ImageView, model: Banner?, position: Int) {
        val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.holder)//设置一个初始化图片，在加载图片时显示。
                .error(R.mipmap.ic_launcher)//设置一个错误，无法加载图片则显示默认
        Glide.with(this)
                .applyDefaultRequestOptions(options)
                .load(model?.pic)
                .into(itemView)/*根据对应的上下文环境加载图片*/
    }

    override fun onBannerItemClick(banner: BGABanner, itemView: ImageView, model: Banner?, position: Int) {
        // For urltype "shangpin", murl is parsed into the product id, and Integer.parseInt throws
        // if murl is not a decimal integer. Any other urltype, including a null model, opens the
        // web view with url and title.
        if (model?.urltype== "shangpin") startActivity(Intent(this, ShangpinViewActivity :: class.java).
                putExtra("id", Integer.parseInt(model?.murl)))
        else startActivity(Intent(this, WebLiuLanActivity :: class.java).
                putExtra("url",model?.url).putExtra("title",model?.title))
    }
    /**
     * Opens MainActivity and finishes this activity, so it leaves the back stack.
     */
    override fun shopActivityComponent() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        setLeftTitleAndDoNotDisplayHomeAsUp("商城")

        app = application as App
        // Throws if App has no userInfo. The uid taken from it is passed to the ShopService
        // modules below.
        val userInfo = app.userInfo!!
        uid = userInfo.uid
        //底部菜单按钮
        val imageBtnShopHome = findViewById<ImageButton>(R.id.imageBtnShopHome)
        val imageBtnFenLei = findViewById<ImageButton>(R.id.imageBtnFenLei)
        val imageBtnEvent = findViewById<ImageButton>(R.id.imageBtnEvent)
        val imageBtnRenWu = findViewById<ImageButton>(R.id.imageBtnRenWu)
        val imageBtnI = findViewById<ImageButton>(R.id.imageBtnI)
        initimageBtn(this, imageBtnShopHome, imageBtnFenLei, imageBtnEvent, imageBtnRenWu, imageBtnI)

        // Attaches a count badge to the "I" menu button and shows app.downloadCount, which is read
        // once here.
        badge = BadgeView(this)
        badge.setTargetView(findViewById<ImageButton>(R.id.imageBtnI))
        badge.setBadgeMargin(5, 5, 5, 5)
        badge.setBadgeCount(app.downloadCount)


        mBanner = findViewById(R.id.banner)
        mBanner.setAdapter(this)
        mBanner.setDelegate(this)



        pic = findViewById(R.id.jingpin_pic)
        name = findViewById(R.id.jingpin_name)
        jiazhi = findViewById(R.id.jingpin_jiazhi)
        mxinpintuijianRecyclerView = findViewById(R.id.mxinpintuijianRecyclerView)
        // This injection, with uid, 906 and 15, supplies the observables that loadBannerData
        // subscribes to right after.
        ShopComponent.builder().shopModule(ShopService(uid, 906, 15)).build().inject(this)
        loadBannerData()
        initxinpintuijianAdapter()

        mJingpinRecyclerView = findViewById(R.id.mjingpintuijianRecyclerView)
        initJingpinAdapter()

        // The click handler reads jingpin0id when the card is tapped, not when the handler is set,
        // so it opens whatever entry parseJingpinData stored last.
        findViewById<RelativeLayout>(R.id.item_shop_jingpin_top).setOnClickListener({
            startActivity(Intent(this, ShangpinViewActivity::class.java).putExtra("id",jingpin0id))
        })


    }

    private fun initJingpinAdapter(){
        // Starts with no data. fetchJingpinData fills it later through setNewData.
        mJingpinAdapter = MultipleItemQuickAdapterForJingpinData(null)
        mJingpinAdapter!!.setItemClickListener(object : MultipleItemQuickAdapterForJingpinData.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                startActivity(Intent(this@ShopActivity, ShangpinViewActivity :: class.java).putExtra("id",
                        Integer.parseInt(mJingpinAdapter!!.getData()[position].banner?.murl!!)))
            }
            fun onItemLongClick(view: View, position: Int) {
            }
        })
        mJingpinRecyclerView.setLayoutManager(GridLayoutManager(this, 2))
        mJingpinRecyclerView.setAdapter(mJingpinAdapter)
        mJingpinAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        // Injects again with only uid before the featured fetch, so mJingpinDataObservable comes
        // from this module.
        ShopComponent.builder().shopModule(ShopService( uid)).build().inject(this)
        fetchJingpinData()
    }
    fun fetchJingpinData() {

        mJingpinDataObservable
                .subscribeOn(Schedulers.io()) //在调度器里面执行
                .observeOn(AndroidSchedulers.mainThread())
                .filter( { true})
                .subscribeBy({jingpinData ->
                    run {
                        val list = parseJingpinData(jingpinData)
                        // setNewData replaces the adapter's whole list instead of appending to it.
                        mJingpinAdapter!!.setNewData(list)
                    }
                }, {
                    error -> error.printStackTrace()
                })
    }
    /**
     * Runs on the main thread because it is called from the subscriber, and it also updates the
     * top card views. For example, with 5 entries, entry 0 goes to pic, name, a blank jiazhi and
     * jingpin0id, and entries 1 to 4 become 4 grid items. With an empty list it returns an empty
     * list and leaves the top card as it was.
     */
    private fun parseJingpinData(jingpinData: JingpinData): List<ShopJingpinItem> {
        val list = ArrayList<ShopJingpinItem>()
        val datalist = jingpinData.list
        val count = datalist.size
        for (i in 0 until count) {
            if (i==0){
                Glide.with(this)
                        .load(datalist[i]?.pic).into(pic)
                name.setText(datalist[i]?.title)
                jiazhi.setText("")
                // Integer.parseInt throws if the first entry's murl is null or not numeric.
                jingpin0id = Integer.parseInt(datalist[i]?.murl)
            }
            else
                list.add(ShopJingpinItem(ShopJingpinItem.ITEM_TYPE_DATA, datalist[i]))
        }
        return list
    }

    //新上架推荐
    private fun initxinpintuijianAdapter() {
        // Starts with null data. fetchNewShangpinData supplies the items.
        mxinpintuijianAdapter = ShangpinAdapter(R.layout.item_shop_newshop, null)
        mxinpintuijianRecyclerView.setLayoutManager(GridLayoutManager(this, 2))
        mxinpintuijianAdapter!!.setItemClickListener(object : ShangpinAdapter.ShangpinItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                startActivity(Intent(this@ShopActivity, ShangpinViewActivity :: class.java)
                        .putExtra("id", mxinpintuijianAdapter!!.getData()[position].id)
                        .putExtra("shangpinJson",Gson().toJson(mxinpintuijianAdapter!!.getData()[position]) ))

            }
            fun onItemLongClick(view: View, position: Int) {
            }
        })
        mxinpintuijianRecyclerView.setAdapter(mxinpintuijianAdapter)
        mxinpintuijianAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        // Injects with a no-argument ShopService just before fetchNewShangpinData subscribes, so
        // newshangpindataObservable comes from this module.
        ShopComponent.builder().shopModule(ShopService()).build().inject(this)
        fetchNewShangpinData()
    }
    fun fetchNewShangpinData() {
        newshangpindataObservable
                .subscribeOn(Schedulers.io()) //在调度器里面执行
                .filter( { it->
                    run {
                        // The filter saves the response's count as a side effect and always passes
                        // the item on. The subscriber then reads count after observeOn moves to
                        // the main thread.
                        count = it.count
                    }
                    true
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({
                    newshangpinDataBean ->
                    run {
                        // If count is 0 or less, the adapter is not touched and the grid keeps its
                        // earlier items, and only the "暂无信息" toast is shown.
                        if (count>0) {
                            mxinpintuijianAdapter!!.setNewData(newshangpinDataBean.list)
                        } else ToastUtil.showShort(this,"暂无信息")
                    }
                }, {
                    error ->
                    run {
                        error.printStackTrace()
                        // Shows the throwable's message in a toast after printing the stack trace.
                        ToastUtil.showShort(this,"出错了:"+error.message)
                    }
                }, {
                })
    }


    private fun loadBannerData() {
        bannerObservable

                .subscribeOn(Schedulers.io()) //在调度器里面执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({bannerdata->
                    run {
                        // Builds one caption per banner from its title, in the same order, so
                        // tips[i] matches bannerlist[i]. The title!! throws on a null title.
                        val imglist = ArrayList<String>()
                        val datalist = bannerdata.list
                        for (item in datalist) imglist.add(item.title!!)
                        setMbannerData(datalist, imglist)
                    }
                }, {
                    error -> error.printStackTrace()
                    ToastUtil.showShort(this,"出错了:"+error.message)
                })
    }

    fun setMbannerData(bannerlist: List<Banner?>, tips: List<String>) {
        // Passes the models and captions to BGABanner, which then calls fillBannerItem for each
        // page.
        mBanner.setData(bannerlist, tips)
    }

    /**
     * Each menu button starts its target activity and then finishes this one, so switching tabs
     * replaces the screen instead of stacking it. The home button starts a new ShopActivity, which
     * reloads everything.
     */
    fun initimageBtn(context: Context, imageBtnShopHome: ImageButton, imageBtnFenLei: ImageButton, imageBtnEvent: ImageButton, imageBtnRenWu: ImageButton, imageBtnI: ImageButton) {
        imageBtnShopHome.setOnClickListener {
            val intent = Intent(context, ShopActivity::class.java)
            startActivity(intent)

            finish()
        }
        imageBtnFenLei.setOnClickListener {
            val intent = Intent(context, FenLeiActivity::class.java)
            startActivity(intent)

            finish()
        }
        imageBtnEvent.setOnClickListener {
            val intent = Intent(context, EventActivity::class.java)
            startActivity(intent)

            finish()
        }
        imageBtnRenWu.setOnClickListener {
            val intent = Intent(context, RenWuActivity::class.java)
            startActivity(intent)

            finish()
        }
        imageBtnI.setOnClickListener {
            val intent = Intent(context, IActivity::class.java)
            startActivity(intent)

            finish()
        }


    }
    /**
     * Assigned in onCreate before any use. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app : App
    lateinit var badge: BadgeView
}
