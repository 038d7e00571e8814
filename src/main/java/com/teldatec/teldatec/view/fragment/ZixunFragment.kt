/*
 * Shows a pull-to-refresh news list whose header is an image carousel, with a dismissible search
 * bar above it. onCreateView inflates the layout, measures the screen width and wires the refresh
 * frame and search clicks; onActivityCreated injects the banner and list observables through
 * ZixunComponent, starts the banner load, builds the RecyclerView and calls refresh. Each list
 * request first re-injects zixunObservable with a ZixunDetailService built for categoryId and
 * page, then loadZixunData subscribes and records count and the next page. Every request goes into
 * one CompositeSubscription that is cleared in onDestroyView.
 */
package com.teldatec.teldatec.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.ZixunAdapter
import com.teldatec.teldatec.component.ZixunComponent
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.banner.BannerList
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.data.model.zixun.ZixunData
import com.teldatec.teldatec.request.ZixunDetailService
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.view.activity.EventDetailActivity
import com.teldatec.teldatec.view.activity.SearchActivity
import com.teldatec.teldatec.view.activity.WebLiuLanActivity
import com.teldatec.teldatec.view.activity.ZixunDetailActivity
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.ArrayList
import javax.inject.Inject

class ZixunFragment: BaseFragment(), BGABanner.Adapter<View, Any>, BGABanner.Delegate<View, Any> {

    /**
     * The carousel calls this for each item; the model is cast to non-null Banner, so a null model
     * throws here.
     */
    override fun fillBannerItem(banner: BGABanner?, view: View?, o: Any?, position: Int) {

        loadBannerImage(banner,view as ImageView?,o as Banner,position)
    }
    /**
     * The model is cast as nullable, so handleBannerClick must cope with a null item.
     */
    override fun onBannerItemClick(banner: BGABanner?, view: View?, o: Any?, position: Int) {

       handleBannerClick(banner,view as ImageView?,o as Banner?,position)
    }

    @Inject
    lateinit var zixunObservable: Observable<ZixunData>
    @Inject
    lateinit var bannerObservable: Observable<BannerList>

    lateinit var app: App

    lateinit var mBanner: BGABanner
    lateinit var llSearch: RelativeLayout
    lateinit var llSearchK: LinearLayout
    lateinit var llSearchDel: ImageView
    lateinit var searchHint: TextView
    lateinit var rootView: View
    lateinit var inflater: LayoutInflater
    lateinit var mPtrFrame: PtrClassicFrameLayout

    /**
     * Width of the display in pixels, set in onCreateView and used to size the carousel and its
     * images.
     */
    private var screenWidth: Int = 0
    // 初始的宽度与高度的比值
    private val bannerRatio = 2.1333333333333333333333333333333f

    private var recyclerView: RecyclerView? = null
    private var adapter: ZixunAdapter? = null
    /**
     * Negative values are reset to 0 in onCreateView; 0 picks the service arguments used in
     * onActivityCreated and re-shows the search bar on pull-to-refresh.
     */
    var categoryId:Int=0
    /**
     * Next page to request: 0 replaces the list, higher values append; after a successful load it
     * becomes the server's p plus one.
     */
    private var page = 0
    /**
     * Total reported by the last list response; load-more compares page against count / 5 + 1.
     */
    private var count = 0
    // The banner and list requests of the current view; cleared when the view is destroyed
    private val subscriptions = CompositeSubscription()

    /**
     * 加载轮播图中的图片
     */
    fun loadBannerImage(banner: BGABanner?, view: ImageView?, model: Banner, position: Int) {
        // For example, a screen width of 1080 divided by the ratio gives 506.25, which rounds to
        // 506.
        var  bannerHeight = Math.round(screenWidth / bannerRatio)
        // A null banner makes this non-null cast throw before the null-safe assignment below is
        // reached.
        val params = banner?.layoutParams as ViewGroup.LayoutParams

        params.width = screenWidth
        params.height = bannerHeight

        banner?.layoutParams = params

        var str= "screenWidth:"+screenWidth+"height"+bannerHeight;
        print(str)

        // Sizes Glide's decode to the carousel size and shows the placeholder until the picture
        // arrives.
        val options = RequestOptions().override(screenWidth, bannerHeight)
                .placeholder(com.teldatec.teldatec.R.drawable.placeholder)
        Glide.with(this@ZixunFragment).load(model.pic).apply(options).into(view)

    }

    fun handleBannerClick(banner: BGABanner?, view: ImageView?, item: Banner?, position:Int) {
        // For "zixun", murl must be a numeric article id, or parseInt throws
        // NumberFormatException.
        if(item?.urltype == "zixun") {

            //点击跳转到详情页

            activity.startActivity(Intent(activity, ZixunDetailActivity::class.java)
                    .putExtra("aId",Integer.parseInt(item?.murl))
                    .putExtra("zixunTitle",item?.title)
            )
        } else if(item?.urltype=="event") {
            // An event banner with an empty murl passes only its own id; otherwise murl holds an
            // Event as JSON.
            if (item?.murl == "") {
                //点击跳转到详情页
                activity.startActivity(Intent(activity, EventDetailActivity::class.java)
                        .putExtra("id", item?.id!!)
                        .putExtra("eventJson", "")
                )
            } else {
                //点击跳转到详情页
                val event = Gson().fromJson(item?.murl, Event::class.java)
                // Re-serialising the parsed Event keeps only the fields that the Event class maps.
                val eventJsonStr = Gson().toJson(event)
                activity.startActivity(Intent(activity, EventDetailActivity::class.java)
                        .putExtra("id", event.id)
                        .putExtra("eventJson", eventJsonStr)
                )
            }
        } else {
            // Any other urltype, including a null item, opens murl in the web view activity.
            activity.startActivity(Intent(activity,WebLiuLanActivity::class.java)
                    .putExtra("url",item?.murl)
                    .putExtra("title",item?.title)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        this.inflater = inflater!!
        rootView = inflater.inflate(R.layout.activity_zixun, container, false)

        //获取屏幕宽度
        var wm: WindowManager = activity.getWindowManager();
        screenWidth = wm.defaultDisplay.width
        //从全局变量获取最新搜索关键字
        app = activity.application as App
        // Keeps categoryId non-negative, so values below zero fall into the 0 branch of
        // onActivityCreated.
        if(categoryId<0) categoryId = 0
        searchHint = rootView.findViewById(R.id.tv_zuiresousuo)
        //显示最新搜索的关键字
        app.loadRecentSearch()
        // Uses the keyword loaded on the line above.
        searchHint.text = "大家都在搜索:${app.recentSearch}"

        mPtrFrame = rootView.findViewById<PtrClassicFrameLayout>(R.id.store_house_ptr_frame)
        initPtr()

        recyclerView = rootView.findViewById(R.id.rv_news_list)

        llSearch = rootView.findViewById(R.id.ll_search)
        llSearchK = rootView.findViewById(R.id.ll_search_k)
        // Opens search with the recent keyword filled in.
        llSearchK.setOnClickListener {
            activity.startActivity(Intent(activity, SearchActivity::class.java)
                        .putExtra("keywords",app.recentSearch)
                )
        }

        llSearchDel = rootView.findViewById(R.id.ll_search_del)
        // Hides the search bar; only a pull-to-refresh with categoryId 0 shows it again.
        llSearchDel.setOnClickListener {
            llSearch.visibility=View.GONE
        }

        return rootView
    }

    private fun loadBanners(){
        // Runs the banner request on the io scheduler and delivers the result on the main thread.
        subscriptions.add(bannerObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ bannerlist->
                    val tips = ArrayList<String>()
                    val banners = bannerlist.list
                    banners.forEach { item-> tips.add(item.title!!) }
                    // Titles are built in the same order as banners, so index i of tips captions
                    // banner i.
                    showBanners(banners,tips)
                }, { error ->
                    error.printStackTrace()
                    ToastUtil.showShort(activity, "出错了:" + error.message)
                }))
    }

    fun showBanners(bannerlist:List<Banner>, tips:List<String>){
        // mBanner is assigned in createBannerHeader; because the result is posted to the main
        // thread, it arrives after onActivityCreated has built the header.
        mBanner.setData(bannerlist, tips)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both branches inject and load banners; they differ only in the service arguments.
        if(categoryId==0) {
            ZixunComponent.builder()
                    .zixunModule(ZixunDetailService(0, 889, 24, 0))
                    .build()
                    .inject(this)
            loadBanners()
        } else  {
            ZixunComponent.builder()
                    .zixunModule(ZixunDetailService(0, categoryId, 0, 0))
                    .build()
                    .inject(this)
            loadBanners()
        }

        onViewReady()
        setupRecyclerView()
        // refresh re-injects with page 0, replacing the list observable injected just above.
        refresh()
    }
    /**
     * 创建轮播图头部
     * recyclerview adapter 添加头布局
     */
    private fun createBannerHeader(): View {
        val headerView = View.inflate(context, R.layout.item_lv_top,null)
        mBanner = headerView.findViewById(R.id.banner)
        mBanner.visibility = View.VISIBLE
            //设置自动轮播时间间隔(单位毫秒)
        mBanner.setAutoPlayInterval(1500)
        //设置adapter

        mBanner.setAdapter(this)
        //设置delegate
        mBanner.setDelegate(this)

        return headerView
    }
    private fun setupRecyclerView() {

        // Starts with no data; refresh and loadZixunData fill it.
        adapter = ZixunAdapter(R.layout.item_lv_zixun, null)
        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.adapter = adapter

        //添加头布局 轮播图
        adapter!!.addHeaderView(createBannerHeader())

        // Load-more fires when the user is within 2 items of the end.
        adapter!!.setPreLoadNumber(2)
        adapter!!.setOnLoadMoreListener({

            // For example, count 12 gives 12 / 5 + 1 = 3, so pages 0, 1 and 2 load, and then
            // loadMoreEnd stops further requests.
            val lastPage = count / 5 + 1
            if (page < lastPage) {
                // Re-injection replaces zixunObservable, so the next subscription requests the
                // current page.
                ZixunComponent.builder()
                        .zixunModule(ZixunDetailService(categoryId, page))
                        .build()
                        .inject(this)
                loadZixunData()
            } else {
                adapter!!.loadMoreEnd()
            }

        }, recyclerView)

    }

    private fun loadZixunData() {
        // Adds the list request so that onDestroyView can cancel it.
        subscriptions.add(zixunObservable.subscribeOn(Schedulers.io())
                .filter { it: ZixunData ->
                    count = it.count
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ it ->
                    stopRefresh()
                    // With count 0 the list and page stay unchanged and only a toast is shown.
                    if(count>0) {
                        val news = it.list
                        if (page == 0)
                            adapter!!.setNewData(news)
                        else {
                            adapter!!.addData(news)
                            adapter!!.loadMoreComplete()
                        }
                        // The next page comes from the response's p field, not from a local
                        // counter.
                        page = it.p+1
                    } else {
                        ToastUtil.showShort(context, "暂无信息")
                    }
                }, { error ->
                    stopRefresh()
                    error.printStackTrace()
                    // Puts the adapter's load-more footer into its failed state.
                    adapter!!.loadMoreFail()
                    ToastUtil.showShort(activity, "出错了:" + error.message)
                }, {
                    // The completion callback also ends the load-more state.
                    adapter!!.loadMoreComplete()
                }))
    }

    fun isAtTop(): Boolean {
        // Being unable to scroll up (direction -1) means the list is at its top.
        return !recyclerView!!.canScrollVertically(-1)
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // Empties the list before page 0 is loaded again.
        adapter!!.setNewData(null)
        page = 0

        ZixunComponent.builder()
                .zixunModule(ZixunDetailService(categoryId, page))
                .build()
                .inject(this)
        loadZixunData()
    }

    private fun initPtr() {
        // Starts a refresh with its header shown as soon as the frame is set up.
        mPtrFrame.autoRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                if(categoryId==0) llSearch.visibility = View.VISIBLE
                refresh()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // The pull gesture is allowed only when the list is at its top, so it does not
                // clash with scrolling.
                return isAtTop()
            }
        })
    }

    fun stopRefresh() {
        // Called on both success and error, so the refresh header always closes.
        mPtrFrame.refreshComplete()
    }

    private fun onViewReady() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear cancels the pending banner and list requests but leaves the composite usable for a
        // new view.
        subscriptions.clear()
    }

}
