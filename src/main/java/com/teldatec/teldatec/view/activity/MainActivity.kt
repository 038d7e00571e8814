/*
 * The news screen. Its component injects Observables of tabs and banners. onCreate starts both
 * loads on IO threads and fills the banner and pager on the main thread. The pager has one
 * ZixunFragment per server tab, then a fixed 数据 page. The screen is also the banner's adapter and
 * click delegate, and its toolbar buttons switch to the live and shop sections.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.Service.PushService
import com.teldatec.teldatec.adapter.ViewPagerAdapter
import com.teldatec.teldatec.component.MainComponent
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.zixun.TabData
import com.teldatec.teldatec.request.ZixunService
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.view.fragment.BaseFragment
import com.teldatec.teldatec.view.fragment.ShujuFragment
import com.teldatec.teldatec.view.fragment.ZixunFragment
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * The news screen: banners above a pager with one ZixunFragment per news tab and the 数据 page.
 */
class MainActivity : BaseTeldatecActivity(), BGABanner.Adapter<ImageView, Banner>, BGABanner.Delegate<ImageView, Banner> {

    @Inject
    lateinit var tabObservable: Observable<TabData>
    @Inject
    lateinit var bannerObservable: Observable<BannerList>

    lateinit var mBanner: BGABanner
    lateinit var mViewPager: ViewPager
    lateinit var mTabLayout: TabLayout

    override fun setupActivityComponent() {
        // Fills tabObservable and bannerObservable; both are subscribed in onCreate, so injection
        // must have happened by then.
        MainComponent.builder().mainModule(ZixunService()).build().inject(this)
    }

    override fun youxiActivityComponent() {
        // The live section opens on top of this screen, which stays; the shop section below
        // finishes it instead.
        startActivity(Intent(this, ZhiboActivity::class.java))
    }

    override fun shopActivityComponent() {
        startActivity(Intent(this, ShopActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setCenterTitleOnly("资讯")
        findViewById<TextView>(R.id.toolbar_youxi).setOnClickListener { youxiActivityComponent() }
        findViewById<TextView>(R.id.toolbar_shop).setOnClickListener { shopActivityComponent() }

        mBanner = findViewById(R.id.banner)
        // This activity serves as the adapter for fillBannerItem and the delegate for
        // onBannerItemClick.
        mBanner.setAdapter(this)
        mBanner.setDelegate(this)
        mViewPager = findViewById(R.id.mViewPager)
        mTabLayout = findViewById(R.id.mTabLayout)

        // Runs on every onCreate; starting a service that is already running just delivers another
        // start command to it.
        startService(Intent(this, PushService::class.java))
        (application as App).checkAppVersion()

        // The two loads are independent; either may finish first, or fail alone.
        loadBanners()
        loadTabs()
    }

    private fun loadTabs() {
        // Work runs on an IO thread and results arrive on the main thread, where the pager and
        // tabs may be touched.
        tabObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ tabData ->
                    val fragments = ArrayList<BaseFragment>()
                    val titles = ArrayList<String>()
                    for (tab in tabData.tablist) {
                        val fragment = ZixunFragment()
                        // Each fragment gets its category before it is handed to the adapter.
                        fragment.categoryId = tab.id.toInt()
                        fragments.add(fragment)
                        titles.add(tab.name)
                    }
                    // 数据 is always the last page; an empty tablist leaves it as the only page.
                    fragments.add(ShujuFragment())
                    titles.add("数据")
                    mViewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragments, titles)
                    mTabLayout.setupWithViewPager(mViewPager)
                }, { error ->
                    error.printStackTrace()
                    // On failure the pager gets no adapter, and the error message is shown in a
                    // toast.
                    ToastUtil.showShort(this, "出错了:" + error.message)
                })
    }

    private fun loadBanners() {
        // The title list is mapped from the same list, so titles line up with banners by index; on
        // error it is only logged and the banner stays empty.
        bannerObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ bannerList ->
                    mBanner.setData(bannerList.list, bannerList.list.map { it.title })
                }, { error ->
                    error.printStackTrace()
                })
    }

    override fun fillBannerItem(banner: BGABanner, itemView: ImageView, model: Banner?, position: Int) {
        // Every page shows the placeholder drawable while its picture loads, and the image is
        // centre-cropped to fill the item.
        Glide.with(this).load(model?.pic).apply(RequestOptions().centerCrop().placeholder(R.drawable.placeholder)).into(itemView)
    }

    override fun onBannerItemClick(banner: BGABanner, itemView: ImageView, model: Banner?, position: Int) {
        // A click on a null model is ignored.
        if (model != null) OpenBannerClickListener(this, model).onClick(itemView)
    }
}
