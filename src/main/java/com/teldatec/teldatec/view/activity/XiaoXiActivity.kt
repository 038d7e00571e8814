/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. onCreate reads uid
 * and password from the App's userInfo, then must run initAdapter before updateData, because
 * updateData dereferences mAdapter. Each request builds a fresh UserComponent around
 * ApiRequest(uid, password, p) and injects a new mXiaoxiDataObservable, which fetchXiaoxiData then
 * subscribes to. The fields p (next page to request) and count (total reported by the server) are
 * shared between fetchXiaoxiData, the load-more listener and updateData.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.I.XiaoxiAdapter
import com.teldatec.teldatec.data.model.i.XiaoxiData
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import javax.inject.Inject

class XiaoXiActivity : BaseBackActivity() {

    var uid = 0
    var password = "teldatec"
    private var mAdapter: XiaoxiAdapter? = null
    var count: Int = 0
    var p: Int = 0

    var dangqianjiangpinid: Int = 0
    lateinit var mPtrFrame: PtrClassicFrameLayout

    @Inject
    lateinit var mXiaoxiDataObservable: Observable<XiaoxiData>

    lateinit var mRecyclerView: RecyclerView
    lateinit var appData:App



    /**
     * The back action just closes this screen.
     */
    override fun fanhuiActivityComponent() {
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiao_xi)
        setCenterTitleOnly("我的消息")
        mRecyclerView = findViewById(R.id.mRecyclerView)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        appData = getApplication() as App
        uid = appData.userInfo!!.uid
        // An empty or null stored password falls back to "teldatec" for the API requests.
        if (appData.userInfo!!.password != null && appData.userInfo!!.password.length != 0 && appData.userInfo!!.password != "") {
            password = appData.userInfo!!.password
        } else {
            password = "teldatec"
        }
        initAdapter()
        updateData()
        initPtr()
    }
    private fun initAdapter() {
        mAdapter = XiaoxiAdapter(R.layout.item_i_xiaoxi, null)
        mAdapter!!.setItemClickListener(object :XiaoxiAdapter.OnXiaoxiItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // A tap only records the tapped message's id in dangqianjiangpinid; nothing else
                // reacts to it here.
                dangqianjiangpinid = mAdapter!!.getData()[position].id
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        })
        mRecyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView!!.adapter = mAdapter
        // Load-more fires when the list is scrolled to within two items of its end.
        mAdapter!!.setPreLoadNumber(2)
        var mLoadMoreListener: BaseQuickAdapter.RequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
            // five messages per page
            if (p < count / 5 + 1) {
                // For example, with count 12 the limit is 12/5+1 = 3, so pages 0, 1 and 2 are
                // requested and at p 3 the adapter is told there is no more.
                UserComponent.builder().userModule(ApiRequest(uid, password, p)).build().inject(this)
                fetchXiaoxiData()
            } else {
                mAdapter!!.loadMoreEnd()
            }
        }
        mAdapter!!.setOnLoadMoreListener(mLoadMoreListener, mRecyclerView)
    }

    private fun fetchXiaoxiData() {
        mXiaoxiDataObservable
                .subscribeOn(Schedulers.io())
                .filter(Func1<XiaoxiData, Boolean> { data ->
                    count = data.count
                    true
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        refreshComplete()
                        if (count > 0) {
                            val list = data.list
                            // Page 0 comes from a refresh and replaces the list; any later page is
                            // appended.
                            if (p == 0) {
                                mAdapter!!.setNewData(list)
                            } else {
                                mAdapter!!.addData(list)
                                mAdapter!!.loadMoreComplete()
                            }
                            // The next page number comes from the page the server returned, not
                            // from incrementing p locally.
                            p = data.p + 1
                        } else {
                            // With no messages, the server's tishi text is shown instead of
                            // touching the list.
                            ToastUtil.showShort(this@XiaoXiActivity, data.tishi)
                        }
                    },
                    { error ->
                        refreshComplete()
                        error.printStackTrace()
                        // Marking load-more as failed lets the adapter offer a retry.
                        mAdapter!!.loadMoreFail()
                        ToastUtil.showShort(this@XiaoXiActivity, "出错了:" + error.message)
                    },
                    {
                        mAdapter!!.loadMoreComplete()
                    }
                )
    }

    fun checkCanDoRefresh(): Boolean {
        // A refresh is only allowed when the list cannot scroll further up, meaning it is at the
        // top.
        return !mRecyclerView!!.canScrollVertically(-1)
    }

    fun updateData() {
        mAdapter?.setEnableLoadMore(true)
        mAdapter!!.removeAllFooterView()
        // Resetting p before injecting makes the request fetch the first page and makes
        // fetchXiaoxiData replace the data.
        p = 0
        UserComponent.builder().userModule(ApiRequest(uid, password, p)).build().inject(this)
        fetchXiaoxiData()
    }

    private fun initPtr() {
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return this@XiaoXiActivity.checkCanDoRefresh()
            }
        })
    }

    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }

    /**
     * Left empty; injection is done per request in updateData and the load-more listener instead.
     */
    override fun setupActivityComponent() {
    }

}
