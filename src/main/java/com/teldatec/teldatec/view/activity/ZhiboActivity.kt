/*
 * Runs the live-broadcast screen: a banner carousel, one "upcoming" item, a horizontal category
 * strip and a vertical list that loads more pages as it is scrolled. Data arrives through
 * observables that ZhiboComponent injects into the lateinit fields. The component is rebuilt with
 * a new ZhiboService for every page, so each fetch subscribes to whatever observable the latest
 * injection left behind. The fields p, count and categoryId are shared by updateData, the
 * load-more listener and fetchZhiboData. Both adapters must exist before any subscription, because
 * every result is written into them.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.ZhiboAdapter
import com.teldatec.teldatec.adapter.ZhiboCategoryAdapter
import com.teldatec.teldatec.component.ZhiboComponent
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.zhibo.ZhiboCategoryData
import com.teldatec.teldatec.data.model.zhibo.ZhiboData
import com.teldatec.teldatec.request.ZhiboService
import com.teldatec.teldatec.util.ToastUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * The live list: banners, the upcoming live, the categories and the paged list of the chosen one.
 */
class ZhiboActivity : BaseBackActivity(), BGABanner.Adapter<ImageView, Banner>, BGABanner.Delegate<ImageView, Banner> {

    /**
     * Each injection replaces all four fields, so a field read after a later inject belongs to
     * that later ZhiboService rather than to the one built in onCreate.
     */
    @Inject
    lateinit var zhiboObservable: Observable<ZhiboData>
    @Inject
    lateinit var zhiboCategoryDataObservable: Observable<ZhiboCategoryData>
    @Inject
    lateinit var bannerObservable: Observable<BannerList>
    @Inject
    lateinit var jijiangzhiboObservable: Observable<Banner>

    /**
     * p is the next page index to request, and count is the total the last response reported; both
     * are reset or refreshed by every fetch.
     */
    var uid = 0
    var categoryId = 0
    var p = 0
    var count = 0
    lateinit var mBanner: BGABanner
    lateinit var mRecyclerView: RecyclerView
    var mAdapter: ZhiboAdapter? = null
    var mCategoryAdapter: ZhiboCategoryAdapter? = null

    override fun setupActivityComponent() {
    }

    override fun fanhuiActivityComponent() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhibo)
        setCenterTitleOnly("直播")
        // The double bang means the screen can only be opened with a user already stored in App; a
        // null userInfo throws here.
        uid = (application as App).userInfo!!.uid

        mBanner = findViewById(R.id.banner)
        mBanner.setAdapter(this)
        mBanner.setDelegate(this)
        initCategoryAdapter()
        initAdapter()

        // This first injection supplies the banner, upcoming and category observables. They are
        // subscribed right below, before updateData injects again and replaces every field.
        ZhiboComponent.builder().zhiboModule(ZhiboService(uid, 890, 20, 0)).build().inject(this)
        // The titles list is built from the same list, so title i always labels picture i in the
        // carousel.
        bannerObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ bannerList ->
                    mBanner.setData(bannerList.list, bannerList.list.map { it.title })
                }, { error -> error.printStackTrace() })
        jijiangzhiboObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ banner -> showJijiangzhibo(banner) }, { error -> error.printStackTrace() })
        zhiboCategoryDataObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ data -> mCategoryAdapter!!.setNewData(data.list) }, { error -> error.printStackTrace() })
        updateData()
    }

    private fun showJijiangzhibo(banner: Banner) {
        findViewById<View>(R.id.ll_jijiangzhibo).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_jijiangzhibo).text = banner.title
        val imageView = findViewById<ImageView>(R.id.iv_jijiangzhibo)
        Glide.with(this).load(banner.pic).apply(RequestOptions().centerCrop().placeholder(R.drawable.placeholder)).into(imageView)
        // A tap on the upcoming picture goes through the banner's click path, with position 0 and
        // the carousel as the source.
        imageView.setOnClickListener { onBannerItemClick(mBanner, imageView, banner, 0) }
    }

    private fun initCategoryAdapter() {
        mCategoryAdapter = ZhiboCategoryAdapter(R.layout.item_zhibo_category, null)
        val categoryRecyclerView = findViewById<RecyclerView>(R.id.mCategoryRecyclerView)
        categoryRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        categoryRecyclerView.adapter = mCategoryAdapter
        mCategoryAdapter!!.setOnItemClickListener(object : ZhiboCategoryAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes the category adapter's current data. Picking a category
                // restarts the list at page 0 through updateData, replacing what was shown.
                categoryId = mCategoryAdapter!!.data[position].id
                updateData()
            }
        })
    }

    private fun initAdapter() {
        mRecyclerView = findViewById(R.id.mRecyclerView)
        mAdapter = ZhiboAdapter(R.layout.item_zhibo, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        // With a preload number of 2, the next page is asked for once the list is two rows from
        // its end.
        mAdapter!!.setPreLoadNumber(2)
        mAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Five lives a page, as the other lists
            if (p < count / 5 + 1) {
                // Re-injecting with the current page and category is how zhiboObservable comes to
                // request that page.
                ZhiboComponent.builder().zhiboModule(ZhiboService(p, categoryId)).build().inject(this)
                fetchZhiboData()
            } else {
                mAdapter!!.loadMoreEnd()
            }
        }, mRecyclerView)
    }

    fun updateData() {
        mAdapter!!.setEnableLoadMore(true)
        // The list is cleared and p set to 0 before injecting, so fetchZhiboData takes its replace
        // branch instead of appending.
        mAdapter!!.setNewData(null)
        p = 0
        ZhiboComponent.builder().zhiboModule(ZhiboService(p, categoryId)).build().inject(this)
        fetchZhiboData()
    }

    private fun fetchZhiboData() {
        zhiboObservable.subscribeOn(Schedulers.io())
                .filter { data ->
                    count = data.count
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ data ->
                    if (count > 0) {
                        // When p is 0 this is the first page, which replaces the data. Any other
                        // value appends the page and reopens loading.
                        if (p == 0) {
                            mAdapter!!.setNewData(data.list)
                        } else {
                            mAdapter!!.addData(data.list)
                            mAdapter!!.loadMoreComplete()
                        }
                        // The next page comes from the page number the server reports, not from
                        // the local counter.
                        p = data.p + 1
                    } else {
                        // When count is 0 only a toast is shown; the list stays empty from
                        // updateData.
                        ToastUtil.showShort(this, "暂无信息")
                    }
                }, { error ->
                    error.printStackTrace()
                    // Marking the load as failed lets the adapter offer a retry, which calls the
                    // load-more listener again with the same p.
                    mAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this, "出错了:" + error.message)
                }, {
                    // On completion loading is marked done even for page 0, where the success
                    // branch does not do it.
                    mAdapter!!.loadMoreComplete()
                })
    }

    override fun fillBannerItem(banner: BGABanner, itemView: ImageView, model: Banner?, position: Int) {
        Glide.with(this).load(model?.pic).apply(RequestOptions().centerCrop().placeholder(R.drawable.placeholder)).into(itemView)
    }

    override fun onBannerItemClick(banner: BGABanner, itemView: ImageView, model: Banner?, position: Int) {
        // A null model is ignored, so no screen is opened.
        if (model != null) OpenBannerClickListener(this, model).onClick(itemView)
    }
}
