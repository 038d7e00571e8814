/*
 * Runs a search screen with two frames: a keyword panel (the user's own keyword list, a
 * five-column keyword grid and a flow of keyword chips) and a paged result list, with one frame
 * made visible and the other invisible. Every way of choosing a term sets keywords, shows it in
 * the search box and calls updateData: typing, tapping a keyword, an intent extra or the stored
 * recent search. updateData re-injects the request observable for page 0 and subscribes to it.
 * Because each fetch subscribes to whatever observable the last ZixunComponent inject left in its
 * field, every request must be preceded by an inject carrying the wanted arguments. Responses pass
 * a filter on an io thread that only records the server's total count, then are handled on the
 * main thread, where the page counter advances from the page number the server returns.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.ZixunAdapter
import com.teldatec.teldatec.adapter.zixun.KeywordsAdapter
import com.teldatec.teldatec.adapter.zixun.KeywordsUidAdapter
import com.teldatec.teldatec.chongxie.FlowLayout
import com.teldatec.teldatec.component.ZixunComponent
import com.teldatec.teldatec.data.model.zixun.Keywords
import com.teldatec.teldatec.data.model.zixun.KeywordsData
import com.teldatec.teldatec.data.model.zixun.KeywordsUid
import com.teldatec.teldatec.data.model.zixun.Zixun
import com.teldatec.teldatec.data.model.zixun.ZixunData
import com.teldatec.teldatec.request.ZixunDetailService
import com.teldatec.teldatec.util.ToastUtil
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import javax.inject.Inject
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

class SearchActivity : BaseSearchActivity() {
    /**
     * Replaced on every ZixunComponent inject; fetchZixunData subscribes to the current instance,
     * so user, password, keywords and page must be set by injecting first.
     */
    @Inject
    lateinit var zixunObservable: Observable<ZixunData>
    /**
     * Replaced by the inject in keywords_updateData and read once by fetchkeywordsData right
     * after.
     */
    @Inject
    lateinit var mKeywordsDataObservable: Observable<KeywordsData>

    lateinit var appData: App
    /**
     * Read from App in onCreate and passed with every result request together with password.
     */
    var uid: Int = 0
    var password: String = "exampleapp"
    /**
     * Total reported by the latest keyword response; written in the filter on an io thread, read
     * on the main thread, and anything not above zero shows the "no information" toast.
     */
    var keywords_count: Int = 0
    /**
     * Total result count from the latest result response; bounds paging in the load-more listener.
     */
    var count: Int = 0
    /**
     * Next result page to request; at 0 the next response replaces the list instead of appending.
     */
    var p: Int = 0
    var mPosition: Int = 0
    /**
     * Next keyword page; at 0 the response replaces the grid and updates the recent search.
     */
    var keywords_p: Int = 0
    lateinit var mPtrFrame: PtrClassicFrameLayout
    var mAdapter: ZixunAdapter? = null
    /**
     * The result request in flight; a new one unsubscribes it, so an older keyword's or page's late
     * reply never reaches the list or p.
     */
    private var zixunSubscription: Subscription? = null
    var mKeywordsuidAdapter: KeywordsUidAdapter? = null
    var mKeywordsAdapter: KeywordsAdapter? = null
    /**
     * Current search term, shared by every trigger and read by updateData and the load-more
     * listener.
     */
    var keywords: String = "exampleapp"
    lateinit var mRecyclerView: RecyclerView
    internal var mNoMoreDataView: View? = null

    override fun setupActivityComponent() {
    }

    /**
     * Any edit to the query brings the keyword panel back; the results frame is only hidden, so
     * its loaded list stays.
     */
    override fun searchQueryTextChangeActivityComponent(newText: String) {
        val ffSearch: FrameLayout = findViewById(R.id.ffSearch)
        val ffSearchres: FrameLayout = findViewById(R.id.ffSearchres)
        ffSearch.visibility = View.VISIBLE
        ffSearchres.visibility = View.INVISIBLE
    }

    override fun searchQueryTextSubmitActivityComponent(query: String) {
        ToastUtil.showShort(this, query)
        keywords = query
        // Both checks test the same thing, so whitespace-only input falls through: "  " is not
        // empty, trims to length 0 and gets the too-short toast.
        if (keywords.isEmpty()&& keywords == "") {
            ToastUtil.showShort(this, "内容不能为空")
        } else {
            if (keywords.trim().length >0) {
                setsearchView(keywords)
                updateData()

                val ffSearch: FrameLayout = findViewById(R.id.ffSearch)
                val ffSearchres: FrameLayout = findViewById(R.id.ffSearchres)
                ffSearch.visibility = View.INVISIBLE
                ffSearchres.visibility = View.VISIBLE
            }else {
                ToastUtil.showShort(this, "内容不能太短！")
            }
        }
    }

    /**
     * Re-runs the search with the current keywords and the same validation, without touching the
     * search box or switching frames.
     */
    override fun searchActivityComponent() {
        ToastUtil.showShort(this, keywords)
        if (keywords.isEmpty()&& keywords == "") {
            ToastUtil.showShort(this, "内容不能为空")
        } else {
            if (keywords.trim().length >0) {
                updateData()
            }else {
                ToastUtil.showShort(this, "内容不能太短！")
            }
        }

    }

    override fun fanhuiActivityComponent() {
        this.finish()
    }

    /**
     * Order matters: updateData dereferences mAdapter and the response handlers call mPtrFrame, so
     * both are built before any request; keywords_updateData needs mKeywordsAdapter created first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        setCenterTitleOnly("搜索")

        appData = application as App
        // Throws if App.userInfo is null, so this screen requires it to be set before it starts.
        uid = appData.userInfo!!.uid
        // A null or empty stored password falls back to the value the field starts with.
        if (null!= appData.userInfo!!.password&& appData.userInfo!!.password!= "") {
            password = appData.userInfo!!.password!!
        }else{
            password = "exampleapp"
        }

        initAdapter()
        initPtr()

        keywordsuid_initAdapter()
        keywords_initAdapter()
        keywords_updateData()

        val tmpkeywords = intent.getStringExtra("keywords")
        // A non-empty "keywords" extra wins; an empty or missing one searches with the
        // recent-search text shown in the box.
        if (!tmpkeywords.isNullOrEmpty()) {
            setsearchView(tmpkeywords)
            keywords= tmpkeywords
            updateData()
            val ffSearch: FrameLayout = findViewById(R.id.ffSearch)
            val ffSearchres: FrameLayout = findViewById(R.id.ffSearchres)
            ffSearch.visibility =View.INVISIBLE
            ffSearchres.visibility =View.VISIBLE
        }else {
            // fetchkeywordsData writes recentSearch asynchronously, so this reads what App already
            // holds at creation, not what this screen's keyword request will store.
            setsearchView(appData.recentSearch)
            keywords = appData.recentSearch
            updateData()
            val ffSearch: FrameLayout = findViewById(R.id.ffSearch)
            val ffSearchres: FrameLayout = findViewById(R.id.ffSearchres)
            ffSearch.visibility =View.INVISIBLE
            ffSearchres.visibility =View.VISIBLE
        }

    }

    /**
     * Builds the vertical list of the user's own keywords; its data arrives in the keywordsuid
     * part of each result response, and a tap searches that keyword.
     */
    private fun keywordsuid_initAdapter() {
        mKeywordsuidAdapter = KeywordsUidAdapter(R.layout.item_zixun_keywords_uid, null)
        findViewById<RecyclerView>(R.id.mKeywordsuidRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mKeywordsuidAdapter!!.setOnItemClickListener(object: KeywordsUidAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                keywords =  mKeywordsuidAdapter!!.data[position].keyword
                setsearchView(keywords)
                updateData()
                val ffSearch: FrameLayout = findViewById(R.id.ffSearch)
                val ffSearchres: FrameLayout = findViewById(R.id.ffSearchres)
                ffSearch.visibility =View.INVISIBLE
                ffSearchres.visibility =View.VISIBLE
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        })

        // 设置adapter到 RecyclerView
        findViewById<RecyclerView>(R.id.mKeywordsuidRecyclerView).adapter = mKeywordsuidAdapter

        // 预加载的布局数
        mKeywordsuidAdapter!!.setPreLoadNumber(2)
    }

    /**
     * Builds the five-column keyword grid, filled from the first keyword page; a tap searches that
     * keyword.
     */
    private fun keywords_initAdapter() {
        mKeywordsAdapter = KeywordsAdapter(R.layout.item_zixun_keywords, null)
        findViewById<RecyclerView>(R.id.mKeywordsRecyclerView).layoutManager  = StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL)
        mKeywordsAdapter!!.setOnItemClickListener(object: KeywordsAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                keywords =  mKeywordsAdapter!!.data[position].keyword
                setsearchView(keywords)
                updateData()

                val ffSearch: FrameLayout = findViewById(R.id.ffSearch)
                val ffSearchres: FrameLayout = findViewById(R.id.ffSearchres)
                ffSearch.visibility =View.INVISIBLE
                ffSearchres.visibility =View.VISIBLE
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        })

        // 设置adapter到 RecyclerView
        findViewById<RecyclerView>(R.id.mKeywordsRecyclerView).adapter = mKeywordsAdapter

        // 预加载的布局数
        mKeywordsAdapter!!.setPreLoadNumber(2)
    }

    /**
     * Clears the grid, resets keywords_p and injects a module for keyword page 0 before fetching,
     * so the fetch subscribes to the fresh observable.
     */
    fun keywords_updateData() {
        mKeywordsAdapter!!.setNewData(null)
        keywords_p =0
        ZixunComponent.builder().zixunModule(ZixunDetailService(keywords_p)).build().inject(this)
        fetchkeywordsData()
    }

    /**
     * Subscribes to the keyword observable; the success handler adds chips, fills the grid and
     * advances keywords_p, while the error handler only collapses the refresh header and shows the
     * message.
     */
    fun fetchkeywordsData() {
        mKeywordsDataObservable
                .subscribeOn(Schedulers.io())
                // records the total count, passes every item on
                .filter(object : Func1<KeywordsData, Boolean> {
                    override fun call(data: KeywordsData): Boolean {
                        keywords_count = data.count
                        return true
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                { data: KeywordsData ->
                    refreshComplete()
                    if (keywords_count >0) {
                        val keywordsList: List<Keywords> = data.list

                        addView(keywordsList)

                        // On the first page the top keyword becomes the recent search in App and
                        // in the "zuiresousuo" preferences; commit writes synchronously on the
                        // main thread.
                        if (keywords_p == 0) {
                            mKeywordsAdapter!!.setNewData(keywordsList)
                            val zuiresousuo_str:String = keywordsList.get(0).keyword
                            if (zuiresousuo_str != "") {
                                appData.recentSearch= zuiresousuo_str
                                var sharea = getSharedPreferences("zuiresousuo", Context.MODE_PRIVATE)
                                var edit = sharea.edit()
                                edit.putString("zuiresousuo", zuiresousuo_str)
                                edit.commit()
                            }

                        } else {
                            mKeywordsAdapter!!.addData(keywordsList)
                            mKeywordsAdapter!!.loadMoreComplete()
                        }
                        // The next page comes from the page number in the response, not from the
                        // local counter.
                        keywords_p = data.p+1
                    } else {
                        ToastUtil.showShort(this, "暂无信息")
                    }

                },
                { throwable: Throwable ->
                    refreshComplete()
                    throwable.printStackTrace()
                    ToastUtil.showShort(this, "出错了:" + throwable.message)
                },
                {
                    // Completion of the stream ends the adapter's loading state.
                    mKeywordsAdapter!!.loadMoreComplete()
                })
    }

    /**
     * Sets up the result list; scrolling near the end asks the listener for another page,
     * preloading two items ahead.
     */
    private fun initAdapter() {
        mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mAdapter = ZixunAdapter(R.layout.item_lv_zixun, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter

        mAdapter!!.setPreLoadNumber(2)
        mAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Pages run while p < count / 5 + 1: with count 12 the bound is 12 / 5 + 1 = 3, so
            // pages 0 to 2 load and at p 3 the footer shows the end.
            if (p < count / 5 + 1) {
                ZixunComponent.builder().zixunModule(ZixunDetailService(uid, password, keywords, p, 0)).build().inject(this)
                fetchZixunData()
            } else {
                mAdapter!!.loadMoreEnd()
            }
        }, mRecyclerView)
    }

    /**
     * Subscribes to the current result observable; p decides whether the list is replaced or
     * extended, and failures mark the load-more footer as failed.
     */
    private fun fetchZixunData() {
        zixunSubscription?.unsubscribe()
        zixunSubscription = zixunObservable
                .subscribeOn(Schedulers.io())
                // records the total count, passes every item on
                .filter(object : Func1<ZixunData, Boolean> {
                    override fun call(data: ZixunData): Boolean {
                        count = data.count
                        return true
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                { data: ZixunData ->
                    refreshComplete()
                    println(data)
                    // Only a non-empty keywordsuid list replaces the user keyword list; an empty
                    // one leaves the previous entries shown.
                    if (data.keywordsuid.size >0) {
                        val keywordsuidList: List<KeywordsUid> = data.keywordsuid

                        val testkeywordsuid=data.keywordsuid.get(0).keyword
                        println(testkeywordsuid)
                        if (data.keywordsuid.size > 1) {
                            val teststr=data.keywordsuid.get(1).keyword
                            println(teststr)
                        }

                        mKeywordsuidAdapter!!.setNewData(null)
                        mKeywordsuidAdapter!!.setNewData(keywordsuidList)
                    }
                    if (count >0) {
                        val zixunList: List<Zixun> = data.list

                        // Page 0 replaces the list, which also drops the rows of an earlier term;
                        // later pages append and end the footer's loading state.
                        if (p == 0) {
                            mAdapter!!.setNewData(zixunList)
                        } else {
                            mAdapter!!.addData(zixunList)
                            mAdapter!!.loadMoreComplete()
                        }
                        // The next page is taken from the response, so a server that echoes page 0
                        // keeps the listener requesting page 1.
                        p = data.p+1
                    } else {
                        ToastUtil.showShort(this, "暂无信息")
                    }

                },
                { throwable: Throwable ->
                    refreshComplete()
                    throwable.printStackTrace()
                    // Puts the footer in its failed state so a later scroll or tap can retry the
                    // same page, since p was not advanced.
                    mAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this, "出错了:" + throwable.message)
                },
                {
                    mAdapter!!.loadMoreComplete()
                })
    }

    /**
     * Appends one TextView chip per keyword to the flow layout, keeping any chips already there;
     * each chip is tagged with its keyword.
     */
    fun addView(lists: List<Keywords>) {
        for (index in 0..lists.size-1) {
            var flowText =TextView(this)
            flowText.setText(lists.get(index).keyword)
            flowText.setTag(lists.get(index).keyword)
            flowText.setBackgroundResource(R.drawable.keywordsbiaoqian);
            flowText.setPadding(20, 10, 20, 10)
            flowText.setMinimumHeight(0)
            flowText.setGravity(Gravity.CENTER)
            flowText.setTextSize(16F)
            flowText.layoutParams = FlowLayout.LayoutParams(15, 15)

            findViewById<FlowLayout>(R.id.mFlowLayout).addView(flowText)
            flowText.setOnClickListener(
                    {
                        // Captures the list and index, so a tap searches the keyword that chip was
                        // built for.
                        keywords = lists.get(index).keyword
                        setsearchView(keywords)
                        updateData()

                        val ffSearch: FrameLayout = findViewById(R.id.ffSearch)
                        val ffSearchres: FrameLayout = findViewById(R.id.ffSearchres)
                        ffSearch.visibility =View.INVISIBLE
                        ffSearchres.visibility =View.VISIBLE
                    }
            )
        }

    }

    /**
     * True only when the list cannot scroll further up, so a pull starts a refresh only from the
     * top.
     */
    fun checkCanDoRefresh(): Boolean {
        return !mRecyclerView.canScrollVertically(-1)
    }

    /**
     * Starts a new search: re-enables load-more, clears the list, resets p and injects page 0
     * before fetching.
     */
    fun updateData() {
        mAdapter?.setEnableLoadMore(true)
        mAdapter!!.setNewData(null)
        p = 0
        ZixunComponent.builder().zixunModule(ZixunDetailService(uid, password, keywords, p, 0)).build().inject(this)
        fetchZixunData()
    }

    /**
     * Pulling down at the top calls updateData, which restarts the current term from page 0.
     */
    private fun initPtr() {
        mPtrFrame = findViewById<PtrClassicFrameLayout>(R.id.store_house_ptr_frame)
        mPtrFrame.autoRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return checkCanDoRefresh()
            }
        })
    }

    /**
     * Called first in both the success and error handlers, so the pull header collapses whether or
     * not data arrived.
     */
    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }

}
