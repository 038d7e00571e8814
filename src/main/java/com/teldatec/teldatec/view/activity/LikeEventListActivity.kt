/*
 * Shows a paged, pull-to-refresh list of the events the current user has liked. onCreate reads the
 * uid from the App's user info, sets up the adapter, loads the first page and then wires up the
 * refresh frame. Every fetch first builds a new UserComponent with an ApiRequest for the current
 * page p, injects a fresh observable, and then subscribes to it. Results are handled on the main
 * thread, where p and count decide whether the list is replaced or extended. Refresh resets p to 0
 * and follows the same path.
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
import com.teldatec.teldatec.data.model.event.EventList
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.util.ToastUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import javax.inject.Inject

/**
 * 我赞过活动列表
 */
class LikeEventListActivity : BaseBackActivity() {

    /**
     * Each inject call replaces this observable, so fetchLikeEventListData must run after
     * injection to request the page p held at that moment.
     */
    @Inject lateinit var mlikeeventlistDataObservable: Observable<EventList>

    lateinit var mRecyclerView: RecyclerView
    private var mAdapter: WodeAdapter? = null

    lateinit var mPtrFrame: PtrClassicFrameLayout

    /**
     * p is the next page to request; count is the total item count from the latest response.
     */
    var p = 0
    var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_event_list)
        setCenterTitleOnly("我的喜欢")
        mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        appData = application as App
        uid = appData.userInfo!!.uid
        val pwd = appData.userInfo!!.password
        // Falls back to a fixed password when the stored one is null or empty.
        password = if (pwd.isNullOrEmpty() || pwd.equals("")) "teldatec" else pwd


        initAdapter()
        updateData()
        initPtr()
    }

    private fun initAdapter() {
        mAdapter = WodeAdapter(R.layout.item_i_wodeevent, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mAdapter?.let {
            it.openLoadAnimation(BaseQuickAdapter.SCALEIN)
            it.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // Paging assumes five items per page. With count 12, loading continues while p
                    // < 3, so pages 0, 1 and 2 are fetched before loadMoreEnd.
                    if (p < (count / 5 + 1)) {
                        UserComponent.builder().userModule(ApiRequest(uid, p, "like")).build().inject(this@LikeEventListActivity)
                        fetchLikeEventListData()
                    } else {
                        mAdapter!!.loadMoreEnd()
                    }
                }
            }, mRecyclerView)
        }
    }

    var uid: Int = 0
    var password: String = "teldatec"
    var dangqianjiangpinid= 0
    lateinit var appData: App
    fun fetchLikeEventListData() {
        mlikeeventlistDataObservable
                .subscribeOn(Schedulers.io())
                .filter { infomation -> count = infomation.count; true }
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { infomation ->
                    refreshComplete()
                    // A zero total leaves the current list unchanged and only shows a toast.
                    if (count > 0) {
                        val data = infomation.list
                        // Page 0 (first load or refresh) replaces the data; later pages are
                        // appended.
                        if (p == 0) {
                            mAdapter!!.setNewData(data)
                        } else {
                            mAdapter!!.addData(data)
                            mAdapter!!.loadMoreComplete()
                        }
                        // The next page comes from the page number echoed by the server, not from
                        // the local p.
                        p = infomation.p + 1
                    } else {
                        ToastUtil.showShort(this@LikeEventListActivity, "暂无信息")
                    }
                },
                { e ->
                    refreshComplete()
                    e.printStackTrace()
                    // Marking load-more as failed lets the adapter offer another attempt.
                    mAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this@LikeEventListActivity, "出错了:" + e.message)
                },
                {
                    mAdapter!!.loadMoreComplete()
                }
        )
    }

    fun checkCanDoRefresh(): Boolean {
        // A false result from canScrollVertically(-1) means the list is at the top, so a pull may
        // start a refresh.
        return !mRecyclerView.canScrollVertically(-1)
    }

    fun updateData() {
        mAdapter?.setEnableLoadMore(true)
        mAdapter!!.removeAllFooterView()
        // p is reset before injection so the new request is built for the first page.
        p = 0
        UserComponent.builder().userModule(ApiRequest(uid, p, "like")).build().inject(this)
        fetchLikeEventListData()
    }

    private fun initPtr() {
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, view: View, view1: View): Boolean {
                return this@LikeEventListActivity.checkCanDoRefresh()
            }
        })
    }

    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }


    override fun setupActivityComponent() {

    }

    override fun fanhuiActivityComponent() {
        finish()
    }
}
