/*
 * Shows a task list screen with a banner carousel on top and a paged, pull-to-refresh task list
 * below, plus bottom buttons that switch to sibling screens. Data arrives through observables
 * injected by ShopComponent, and each list page is fetched by rebuilding the component with a new
 * ShopService so that mRenwuDataObservable is replaced before fetchRenwuData subscribes to it.
 * Paging state lives in p and count, which are written by fetchRenwuData and read by updateData
 * and the load-more listener. Injection must therefore run before every fetch, and the adapter
 * must exist before the first response.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.adapter.shop.MultipleItemQuickAdapterForRenwuData
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.item.RenwuItem
import com.teldatec.teldatec.chongxie.BadgeView
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.shop.RenwuData

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

/**
 * The activity is its own banner adapter and delegate and hands itself to mBanner in onCreate.
 */
class RenWuActivity : BaseItedoushopActivity(), BGABanner.Adapter<ImageView, Banner>, BGABanner.Delegate<ImageView, Banner> {

    lateinit var mRecyclerView: RecyclerView
    internal var mNoMoreDataView: View? = null
    lateinit var mPtrFrame: PtrClassicFrameLayout

    lateinit var badge: BadgeView

    /**
     * p is the next page index to request: updateData resets it to 0, and each successful response
     * sets it to the response's p plus one. count is the total from the latest response.
     */
    var p: Int = 0
    var count: Int = 0

    var mIndexAdapter: MultipleItemQuickAdapterForRenwuData? = null

    @Inject lateinit var mRenwuDataObservable: Observable<RenwuData>
    @Inject lateinit var bannerObservable: Observable<BannerList>
    private var uid: Int = 0
    lateinit var app: App

    lateinit var mBanner: BGABanner

    /**
     * Glide loads model.pic center-cropped, showing the holder drawable while loading and the
     * launcher icon on error; a null view throws at the !!.
     */
    override fun fillBannerItem(banner: BGABanner?, view: ImageView?, model: Banner?, position: Int) {
        val options = RequestOptions().centerCrop().placeholder(R.drawable.holder).error(R.mipmap.ic_launcher)
        Glide.with(this).applyDefaultRequestOptions(options).load(model?.pic).into(view!!)
    }

    /**
     * A null model produces null url and title extras.
     */
    override fun onBannerItemClick(banner: BGABanner?, view: ImageView?, model: Banner?, position: Int) {
        startActivity(Intent(this, WebLiuLanActivity::class.java)
                .putExtra("url", model?.url)
                .putExtra("title", model?.title)
        )
    }

    override fun shopActivityComponent() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun setupActivityComponent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ren_wu)
        setLeftTitleAndDoNotDisplayHomeAsUp("商城")

        app = application as App
        // userInfo must be set before this screen opens, or the !! throws.
        uid = app.userInfo!!.uid
        val context = this

        val imageBtnShopHome = findViewById<ImageButton>(R.id.imageBtnShopHome)
        val imageBtnFenLei = findViewById<ImageButton>(R.id.imageBtnFenLei)
        val imageBtnEvent = findViewById<ImageButton>(R.id.imageBtnEvent)
        val imageBtnRenWu = findViewById<ImageButton>(R.id.imageBtnRenWu)
        val imageBtnI = findViewById<ImageButton>(R.id.imageBtnI)
        initimageBtn(context, imageBtnShopHome, imageBtnFenLei, imageBtnEvent, imageBtnRenWu, imageBtnI)

        // The badge sits on the imageBtnI button and shows app.downloadCount as read once at
        // creation, so later changes to the count do not show here.
        badge = BadgeView(context)
        badge.targetView = findViewById<ImageButton>(R.id.imageBtnI)
        badge.setBadgeMargin(5, 5, 5, 5)
        badge.badgeCount = app.downloadCount

        mBanner = findViewById<BGABanner>(R.id.banner)
        mBanner.setAdapter(this)
        mBanner.setDelegate(this)

        // This first injection supplies bannerObservable and must come before loadBannerData. Both
        // callbacks are observed on the main thread, so they run only after onCreate returns,
        // which means mPtrFrame is already set when refreshComplete is called.
        ShopComponent.builder().shopModule(ShopService(uid, 906, 13)).build().inject(this)
        loadBannerData()

        initAdapter()
        updateData()
        initPtr()
    }

    private fun initAdapter() {
        mRecyclerView = findViewById<RecyclerView>(R.id.mjoinRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with no data; the first response fills it through setNewData.
        mIndexAdapter = MultipleItemQuickAdapterForRenwuData(null)
        mIndexAdapter!!.setItemClickListener(object : MultipleItemQuickAdapterForRenwuData.RenwuItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A task without an id throws here; the clicked row is taken from the adapter
                // data.
                startActivity(Intent(this@RenWuActivity, ShopZhuanJiFenActivity::class.java)
                        .putExtra("id", mIndexAdapter!!.data[position].renwu?.id!!)
                        .putExtra("renwuJson", Gson().toJson(mIndexAdapter!!.data[position].renwu))
                )
            }

            fun onItemLongClick(view: View, position: Int) {
            }
        })
        mIndexAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mIndexAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page limit is count / 5 + 1 using integer division: for count 12 this gives 3,
            // so more pages are requested while p is 0, 1 or 2. Here `this` is the activity, so
            // re-injection swaps in an observable for page p before fetching.
            if (p < count / 5 + 1) {
                ShopComponent.builder().shopModule(ShopService(uid, p, "teldatec")).build().inject(this)
                fetchRenwuData()
            } else {
                // This calls the adapter's loadMoreEnd directly, so no "no more data" footer is
                // added.
                mIndexAdapter!!.loadMoreEnd()
            }
        }, mRecyclerView)
        mIndexAdapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mRecyclerView.adapter = mIndexAdapter
    }

    private fun fetchRenwuData() {

        // Work runs on the io scheduler and results arrive on the main thread. The filter only
        // records the server's total into count and lets every item through.
        val renwuDatas: Observable<RenwuData> = mRenwuDataObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    count = it.count
                    true
                }

        // The refresh header is stopped first. Page 0 replaces the adapter data, so a
        // pull-to-refresh clears old rows; any later page is appended and load-more is marked
        // complete.
        renwuDatas.subscribeBy({
            refreshComplete()
            val rd: List<RenwuItem> = parseRenwuData(it)
            if (p == 0) {
                mIndexAdapter!!.setNewData(rd)
            } else {
                mIndexAdapter!!.addData(rd)
                mIndexAdapter?.loadMoreComplete()
            }
            p = it.p + 1
        }, {
            // On failure the refresh header is stopped and load-more is marked failed; p stays
            // unchanged, so the next load-more asks for the same page.
            refreshComplete()
            it.printStackTrace()
            mIndexAdapter?.loadMoreFail()
        })
    }

    /**
     * Rows keep the server order. Only isend == 1 makes an ended row, and any other value counts
     * as not ended; an empty list yields no rows.
     */
    private fun parseRenwuData(renwuData: RenwuData): List<RenwuItem> {
        val rd: MutableList<RenwuItem> = mutableListOf<RenwuItem>()
        for (i in 0 until renwuData.list.size) {
            if (renwuData.list[i].isend == 1) {
                rd.add(RenwuItem(RenwuItem.RenwuItemType.endType(), renwuData.list[i]))
            } else {
                rd.add(RenwuItem(RenwuItem.RenwuItemType.notEndType(), renwuData.list[i]))
            }
        }
        return rd
    }

    /**
     * Pull-to-refresh is allowed only when the list cannot scroll further up, that is, when it is
     * at the top.
     */
    fun checkCanDoRefresh(): Boolean {
        return !mRecyclerView.canScrollVertically(-1)
    }
    /**
     * Re-enables load-more and removes any footer before resetting p to 0, so the next response
     * replaces the list. It then rebuilds the injected observable for page 0 and fetches.
     */
    fun updateData() {
        mIndexAdapter?.setEnableLoadMore(true)
        mIndexAdapter?.removeAllFooterView()
        p = 0
        ShopComponent.builder().shopModule(ShopService(uid, p, "teldatec")).build().inject(this)
        fetchRenwuData()
    }

    /**
     * Disables load-more and shows the footer view, which is inflated only on first use and reused
     * after that.
     */
    private fun loadMoreEnd() {
        mIndexAdapter?.loadMoreEnd()
        mIndexAdapter?.setEnableLoadMore(false)
        if (mNoMoreDataView == null) {
            mNoMoreDataView = LayoutInflater.from(this)
                    .inflate(R.layout.not_loading, null, false)
        }
        mIndexAdapter?.addFooterView(mNoMoreDataView)
    }

    private fun initPtr() {
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        // The header stays visible until refreshComplete is called from a fetch callback.
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return this@RenWuActivity.checkCanDoRefresh()
            }
        })
    }

    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }

    private fun loadBannerData() {
        // A banner with a null title throws at the !!; otherwise the titles list has one entry per
        // banner, in the same order.
        val banners: Observable<BannerList> = bannerObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        banners.subscribeBy({
            val bannertips = ArrayList<String>()
            it.list.forEach {
                bannertips.add(it.title!!)
            }
            setMbannerData(it.list, bannertips)
        }, {
            it.printStackTrace()
            ToastUtil.showShort(this@RenWuActivity, "出错了:" + it.message)
        })
    }

    /**
     * Banners and tips are paired by index.
     */
    fun setMbannerData(bannerlist: List<Banner>, tips: List<String>) {
        mBanner.setData(bannerlist, tips)
    }

    /**
     * Every button starts its screen and finishes this one; the RenWu button starts a fresh
     * instance of this same activity.
     */
    fun initimageBtn(context: Context, imageBtnShopHome: ImageButton, imageBtnFenLei: ImageButton, imageBtnEvent: ImageButton, imageBtnRenWu: ImageButton, imageBtnI: ImageButton) {
        imageBtnShopHome.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, ShopActivity::class.java))
            finish()
        })
        imageBtnFenLei.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, FenLeiActivity::class.java))
            finish()
        })
        imageBtnEvent.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, EventActivity::class.java))
            finish()
        })
        imageBtnRenWu.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, RenWuActivity::class.java))
            finish()
        })
        imageBtnI.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, IActivity::class.java))
            finish()
        })
    }

}
