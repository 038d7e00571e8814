/*
 * Shows the current user's published events in a paged list that supports pull-to-refresh and
 * load-more. Each fetch first rebuilds UserComponent with ApiRequest(uid, p, "fabu") so the
 * injected observable carries the wanted page, and then fetchFabuEventListData subscribes to it.
 * The page counter p and the total count are shared by the load-more listener, the refresh handler
 * and the result callback. updateData resets p to 0 so the result replaces the list, while later
 * pages are appended. initAdapter must run before updateData, because updateData dereferences
 * mAdapter.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.event.WodeAdapter
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.data.model.event.EventList
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

class FabuEventListActivity : BaseBackActivity() {

    /**
     * 内容列表
     */
    lateinit var mRecyclerView: RecyclerView
    /**
     * Stays null until initAdapter runs; every later use relies on that order.
     */
    private var mAdapter: WodeAdapter? = null
    /**
     * 下拉刷新UI
     */
    lateinit var mPtrFrame: PtrClassicFrameLayout
    @Inject
    lateinit var mfabueventlistDataObservable: Observable<EventList>//网络请求数据
    lateinit var appData: App
    var uid: Int = 0

    var dangqianjiangpinid: Int = 0
    var p: Int = 0
    var count: Int = 0
    var password = "DEFAULT_PASSWORD"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fabu_event_list)

        setCenterTitleOnly("我发布的活动")

        mRecyclerView = findViewById(R.id.mRecyclerView)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)

        appData = application as App
        // Throws if the application holds no user info, so this screen expects a logged-in user.
        uid = appData.userInfo!!.uid
        // A missing or empty stored password leaves the preset value in place.
        if (appData.userInfo!!.password.isNullOrEmpty()) {
            password = "DEFAULT_PASSWORD"
        } else {
            if (appData.userInfo!!.password == ""){
                password = "DEFAULT_PASSWORD"
            } else {
                password = appData.userInfo!!.password
            }
        }

        initAdapter()
        updateData()
        initPtr()
    }

    override fun setupActivityComponent() {

    }

    override fun fanhuiActivityComponent() {
        this.finish()
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        mAdapter = WodeAdapter(R.layout.item_i_wodeevent, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        //上拉加载监听
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Integer division sets the page limit, so five items are treated as one page. For
                // example, count 12 gives 12 / 5 + 1 = 3, so pages 0, 1 and 2 are requested, and
                // once p reaches 3 the adapter is told no more data exists.
                if (p < count / 5 + 1) {
                    // Re-injecting swaps in an observable built for the current p; fetching
                    // without this would resend the previously injected request.
                    UserComponent.builder().userModule(ApiRequest(uid, p, "fabu")).build().inject(this@FabuEventListActivity)
                    fetchFabuEventListData()
                } else {
                    mAdapter!!.loadMoreEnd()
                }
            }
        }, mRecyclerView)
    }

    fun fetchFabuEventListData() {
        mfabueventlistDataObservable.subscribeOn(Schedulers.io())
            .filter(Func1<EventList, Boolean> { t ->
                count = t.count
                true
            }).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onNext = { data ->
                    refreshComplete()
                    //处理数据
                    if (count > 0) {
                        val mList: List<Event>? = data.list
                        // Page 0 comes from a refresh and replaces the list, and other pages are
                        // appended and end the load-more spinner.
                        if (p == 0) {
                            mAdapter!!.setNewData(mList)
                        } else {
                            mAdapter!!.addData(mList)
                            mAdapter!!.loadMoreComplete()
                        }
                        // The next page comes from the page number the server echoes back, not
                        // from the local counter.
                        p = data.p + 1
                    } else {
                        // With a zero count the existing list is left as it was and only a toast
                        // is shown.
                        ToastUtil.showShort(this@FabuEventListActivity, "暂无信息")
                    }
                },
                onError = { e ->
                    refreshComplete()
                    e.printStackTrace()
                    mAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this@FabuEventListActivity, "出错了:" + e.message)
                },
                onCompleted = {
                    mAdapter!!.loadMoreComplete()
                })

    }

    fun checkCanDoRefresh(): Boolean {
        // A direction of -1 asks whether the list can scroll up, so a pull refresh is allowed only
        // when the list is already at its top.
        return !mRecyclerView.canScrollVertically(-1)
    }

    fun updateData() {
        // Load-more is turned back on and p is reset before the first page is requested again.
        mAdapter?.setEnableLoadMore(true)
        mAdapter!!.removeAllFooterView()
        p = 0
        UserComponent.builder().userModule(ApiRequest(uid, p, "fabu")).build().inject(this)
        fetchFabuEventListData()
    }

    private fun initPtr() {


        //下拉刷新UI设置相关
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return this@FabuEventListActivity.checkCanDoRefresh()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }
        })

    }

    /**
     * Called on both success and error, so the refresh header is always dismissed once a request
     * ends.
     */
    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }

}
