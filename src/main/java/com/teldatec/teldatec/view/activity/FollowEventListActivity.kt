/*
 * Shows the signed-in user's followed events as a paged list with pull-to-refresh and load-more.
 * Each request builds a UserComponent around ApiRequest(uid, p, "follow") and injects this
 * activity, then subscribes to mfolloweventlistDataObservable, which nothing here assigns, so the
 * code relies on that injection to set it. Responses arrive on the main thread. Page 0 replaces
 * the adapter data and later pages append to it. The fields p and count carry paging state between
 * calls. onCreate must run initAdapter before updateData, because updateData dereferences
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
import com.teldatec.teldatec.data.model.event.EventList
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.util.ToastUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class FollowEventListActivity : BaseBackActivity() {

    lateinit var appData: App
    var uid: Int = 0
    lateinit var mRecyclerView: RecyclerView
    /**
     * Page to request next; 0 means the response replaces the list rather than appending to it.
     */
    var p: Int = 0
    /**
     * Total item count reported by the last response; it sets the page limit for load-more.
     */
    var count: Int = 0
    var dangqianjiangpinid: Int = 0
    var password: String = "PLACEHOLDER_PASSWORD"
    private var mAdapter: WodeAdapter? = null
    lateinit var mPtrFrame: PtrClassicFrameLayout
    lateinit var mfolloweventlistDataObservable: Observable<EventList>

    override fun setupActivityComponent() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_event_list)
        setCenterTitleOnly("我的收藏")
        mRecyclerView = findViewById(R.id.mRecyclerView)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        appData = application as App
        uid = appData.userInfo!!.uid
        // fall back to the default password when the user has none
        password = appData.userInfo!!.password.let {
            if (it.isNullOrEmpty()) {
                "PLACEHOLDER_PASSWORD"
            } else if (appData.userInfo!!.password != "") {
                appData.userInfo!!.password
            } else {
                "PLACEHOLDER_PASSWORD"
            }
        }
        initAdapter()
        updateData()
        initPtr()
    }

    private fun initAdapter() {
        mAdapter = WodeAdapter(R.layout.item_i_wodeevent, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Allows count / 5 + 1 pages; for example count = 12 gives 3, so pages 0 to 2 are
            // fetched before loadMoreEnd.
            if (p < count / 5 + 1) {
                UserComponent
                        .builder()
                        .userModule(ApiRequest(uid, p, "follow"))
                        .build()
                        .inject(this)
                fetchFollowEventListData()
            } else
                mAdapter!!.loadMoreEnd()
        }, mRecyclerView)
    }

    fun fetchFollowEventListData() {
        // The filter always passes and is used only to record count on the io thread before the
        // result reaches the main thread.
        mfolloweventlistDataObservable.subscribeOn(Schedulers.io()).filter(object : Func1<EventList, Boolean> {
            override fun call(t: EventList?): Boolean? {
                count = t!!.count
                return true
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    refreshComplete()
                    // With count 0 the adapter keeps its old rows and only a toast is shown.
                    if (count > 0) {
                        val results = list.list
                        if (p == 0) {
                            mAdapter!!.setNewData(results)
                        } else {
                            mAdapter!!.addData(results)
                            mAdapter!!.loadMoreComplete()
                        }
                        // The next page comes from the page number the server returns, not from a
                        // local increment.
                        p = list.p + 1
                    } else
                        ToastUtil.showShort(this, "暂无信息")
                }, { throwable ->
                    refreshComplete()
                    throwable.printStackTrace()
                    // Lets the load-more footer offer a retry after a failed page.
                    mAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this, "出错了:" + throwable.message)
                }, {
                    // onCompleted also resets the load-more state, even after a page-0 refresh.
                    mAdapter!!.loadMoreComplete()
                })
    }

    fun checkCanDoRefresh(): Boolean {
        // Returns true only when the list cannot scroll further up, so a pull refreshes only from
        // the top.
        return !mRecyclerView.canScrollVertically(-1)
    }

    fun updateData() {
        // Re-enables load-more, which loadMoreEnd may have switched off, and resets to page 0 so
        // the response replaces the list.
        mAdapter?.setEnableLoadMore(true)
        mAdapter!!.removeAllFooterView()
        p = 0
        UserComponent
                .builder()
                .userModule(ApiRequest(uid, p, "follow"))
                .build()
                .inject(this)
        fetchFollowEventListData()
    }

    private fun initPtr() {
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return this@FollowEventListActivity.checkCanDoRefresh()
            }
        })
    }

    fun refreshComplete() {
        // Called on both success and error, so the refresh header never stays open.
        mPtrFrame.refreshComplete()
    }

    override fun fanhuiActivityComponent() {
        finish()
    }
}
