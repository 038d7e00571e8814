/*
 * Shows a paged list of event schedule entries with pull-to-refresh and load-more on scroll.
 * updateData resets the page to 0, and fetchPaiqiEventListData subscribes on the IO scheduler,
 * records the total count from each response, then replaces or appends adapter data on the main
 * thread. The shared fields p and count drive paging: the load-more listener fetches only while p
 * is below count / 5 + 1. Before each fetch the event component is rebuilt with the current page
 * and injected into this activity.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.event.PaiqiEventAdapter
import com.teldatec.teldatec.data.model.event.PaiqiEventData
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.util.ToastUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class PaiqiEventActivity : BaseBackActivity() {
    lateinit var mRecyclerView: RecyclerView
    private var mAdapter: PaiqiEventAdapter? = null
    lateinit var appData: App
    var uid: Int = 0//用户id
    var p: Int = 0//页码
    /**
     * Total reported by the latest response; written on an IO thread inside the filter and read by
     * the load-more listener on the main thread.
     */
    var count: Int = 0
    lateinit var mPtrFrame: PtrClassicFrameLayout
    lateinit var mpaiqieventlistDataObservable: Observable<PaiqiEventData>
    var dangqianpaiqiid: Int = 0
    var password = "YOUR_DEFAULT_PASSWORD"

    override fun setupActivityComponent() {

    }

    override fun fanhuiActivityComponent() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paiqi_event)
        setCenterTitleOnly("活动排期")
        mRecyclerView = findViewById(R.id.mRecyclerView)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        appData = application as App
        uid = appData.userInfo!!.uid
        if (!appData.userInfo!!.password.isNullOrEmpty()) {
            if (appData.userInfo!!.password != "") {
                password = appData.userInfo!!.password
            } else
                password = "YOUR_DEFAULT_PASSWORD"
        } else
            password = "YOUR_DEFAULT_PASSWORD"
        // The adapter must exist before updateData, which dereferences it with !! when removing
        // footers.
        initAdapter()
        updateData()
        initPtr()
    }

    private fun initAdapter() {
        mAdapter = PaiqiEventAdapter(R.layout.item_event_paiqi, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Uses integer division: with count 12, the limit is 12 / 5 + 1 = 3, so pages 0, 1 and
            // 2 load and the next request ends load-more instead.
            if (p < count / 5 + 1) {
                EventComponent.builder()
                    .eventModule(EventService(p))
                    .build()
                    .inject(this@PaiqiEventActivity)
                fetchPaiqiEventListData()
            } else {
                mAdapter!!.loadMoreEnd()
            }
        }, mRecyclerView)
    }

    fun fetchPaiqiEventListData() {
        mpaiqieventlistDataObservable.subscribeOn(Schedulers.io())
            .filter(object : Func1<PaiqiEventData, Boolean> {
                override fun call(paiqieventData: PaiqiEventData): Boolean {
                    // The filter serves only to store count as a side effect; it always returns
                    // true, so no item is dropped.
                    count = paiqieventData.count
                    return true
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { paiqieventData ->
                    refreshComplete()
                    if (count > 0) {
                        val datalist = paiqieventData.list
                        // Page 0 means a first load or a refresh, so the list is replaced rather
                        // than appended to.
                        if (p == 0) {
                            mAdapter!!.setNewData(datalist)
                        } else {
                            mAdapter!!.addData(datalist)
                            mAdapter!!.loadMoreComplete()
                        }
                        // The next page comes from the page number in the response, not from
                        // incrementing the local p.
                        p = paiqieventData.p + 1
                    } else {
                        // A zero count leaves the current list and p untouched.
                        ToastUtil.showShort(this@PaiqiEventActivity, "暂无信息")
                    }
                },
                onError = { throwable ->
                    refreshComplete()
                    throwable.printStackTrace()
                    mAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this@PaiqiEventActivity, "出错了:" + throwable.message)
                },
                onCompleted = {
                    mAdapter!!.loadMoreComplete()
                })
    }

    fun checkCanDoRefresh(): Boolean {
        // A negative direction asks whether the list can scroll up; the result is true only at the
        // top, so pull-to-refresh starts only there.
        return !mRecyclerView.canScrollVertically(-1)
    }

    fun updateData() {
        // A previous loadMoreEnd may have turned load-more off, so a refresh turns it back on.
        mAdapter?.setEnableLoadMore(true)
        mAdapter!!.removeAllFooterView()
        // Resetting p before building the component makes the request and the onNext replace
        // branch both treat this as page 0.
        p = 0
        EventComponent.builder()
            .eventModule(EventService(p))
            .build()
            .inject(this)
        fetchPaiqiEventListData()
    }

    private fun initPtr() {
        // Keeps the header visible until refreshComplete runs from onNext or onError.
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                return checkCanDoRefresh()
            }
        })
    }

    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }
}
