/*
 * Shows the signed-in user's shop orders in a paged list with pull-to-refresh, and lets a tapped
 * order be confirmed as received. Each request follows the same path: a ShopComponent is built
 * with a ShopService holding uid, a page or order id, and password, then injected into this
 * activity to set the Observable fields. The matching fetch method then subscribes on the IO
 * scheduler and handles the result on the main thread. Paging state lives in count and p, which
 * fetchDingdanData writes and the load-more listener reads.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.shop.DingdanAdapter
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.data.model.shop.GetQuerenShouhuoRes
import com.teldatec.teldatec.data.model.shop.ShopWodeDingDanData
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.util.ToastUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import javax.inject.Inject

class WodeDingDanActivity : BaseBackActivity() {
    override fun setupActivityComponent() {
    }

    override fun fanhuiActivityComponent() {
        finish()
    }
    lateinit var mRecyclerView: RecyclerView
    lateinit var mPtrFrame: PtrClassicFrameLayout
    private var mAdapter: DingdanAdapter? = null
    @Inject
    lateinit var mGetQuerenShouhuoResObservable: Observable<GetQuerenShouhuoRes>
    @Inject
    lateinit var mShopWodeDingDanDataObservable: Observable<ShopWodeDingDanData>
    /**
     * Total order count from the last list response; together with p it bounds paging.
     */
    var count: Int = 0
    /**
     * Next page to request; 0 means the next response replaces the list instead of appending to
     * it.
     */
    var p: Int = 0
    var dangqiandingdanid = 0
    /**
     * Adapter position of the last tapped row, read later when the result overlay is closed.
     */
    var dangqianposition = 0
    var uid: Int = 0
    var password = "DEFAULT_PASSWORD"
    lateinit var appData: App
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wode_ding_dan)
        setCenterTitleOnly("我的订单")
        mRecyclerView = findViewById(R.id.mRecyclerView)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        appData = application as App
        // Requires userInfo to be set when the activity starts; the !! throws otherwise.
        uid = appData.userInfo!!.uid
        password = if (!appData.userInfo!!.password.isNullOrEmpty() && appData.userInfo!!.password != "") {
            appData.userInfo!!.password
        } else {
            "DEFAULT_PASSWORD"
        }
        // initAdapter must run before updateData, because updateData dereferences mAdapter with
        // !!.
        initAdapter()
        updateData()
        initPtr()

        //设置关闭按钮的监听
        var btnClose = findViewById<Button>(R.id.btnClose)
        // This first listener only hides the overlay; fetchGetQuerenShouhuoRes installs a
        // replacement after each receipt response.
        btnClose.setOnClickListener {
            findViewById<FrameLayout>(R.id.fasongneirong).visibility = View.INVISIBLE
        }
    }

    /**
     * Subscribes to whichever receipt observable was injected last, so it must follow the
     * injection in onItemClick; either status shows the server's tishi text in the overlay.
     */
    private fun fetchGetQuerenShouhuoRes() {
        mGetQuerenShouhuoResObservable.subscribeOn(Schedulers.io())
                .filter { res ->
                    true
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy({
                    res->
                    if (res.status == 1) {
                        findViewById<TextView>(R.id.jiangpinxinxi).text = res.tishi
                        findViewById<FrameLayout>(R.id.fasongneirong).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.jiangpinxinxi).text = res.tishi
                        findViewById<FrameLayout>(R.id.fasongneirong).visibility = View.VISIBLE
                    }
                    //设置关闭按钮的监听
                    var btnClose = findViewById<Button>(R.id.btnClose)
                    // Replaces the earlier listener, so closing now also marks the row at
                    // dangqianposition once the server has confirmed the receipt.
                    btnClose.setOnClickListener {
                        findViewById<FrameLayout>(R.id.fasongneirong).visibility = View.INVISIBLE
                        if (res.status == 1) mAdapter!!.updateReceiveState(dangqianposition, 1)
                    }
                }, {
                    it.printStackTrace()
                }, {})
    }

    private fun initAdapter() {
        mAdapter = DingdanAdapter(R.layout.item_shop_wodedingdan, null)
        mAdapter!!.setItemClickListener(object : DingdanAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                dangqianposition = position
                // Takes the order id from the adapter's current data at the tapped position.
                dangqiandingdanid = mAdapter!!.data.get(position).id
                // The order id goes in the same ShopService slot that list loads use for the page
                // number.
                ShopComponent.builder()
                        .shopModule(ShopService(uid, dangqiandingdanid, password))
                        .build().inject(this@WodeDingDanActivity)
                fetchGetQuerenShouhuoRes()
            }

            fun onItemLongClick(view: View, position: Int) {
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setOnLoadMoreListener({
            // Integer division: with count = 12, count / 5 + 1 = 3, so pages 0, 1 and 2 are
            // requested and at p = 3 loadMoreEnd stops further loads.
            if (p < (count / 5 + 1)) {
                ShopComponent.builder()
                        .shopModule(ShopService(uid, p, password))
                        .build().inject(this@WodeDingDanActivity)
                fetchDingdanData()
            } else {
                mAdapter!!.loadMoreEnd()
            }
        }, mRecyclerView)
    }

    private fun fetchDingdanData() {
        mShopWodeDingDanDataObservable.subscribeOn(Schedulers.io())
                .filter { dingdan ->
                    count = dingdan.count
                    true
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy({ dingdan ->
                    refreshComplete()
                    if (count > 0) {
                        val dingdanList = dingdan.list
                        // p is 0 only after updateData, so a refresh replaces the list; later
                        // pages append and close the load-more spinner.
                        if (p == 0) {
                            mAdapter!!.setNewData(dingdanList)
                        } else {
                            mAdapter!!.addData(dingdanList)
                            mAdapter!!.loadMoreComplete()
                        }
                        // The next page is derived from the page number the response reports, not
                        // from the local p.
                        p = dingdan.p + 1
                    } else if (dingdan.p == 808) {
                        ToastUtil.showShort(this@WodeDingDanActivity, "没登录或登录超时，请重新登录！")
                    } else if (dingdan.p == 809) {
                        ToastUtil.showShort(this@WodeDingDanActivity, "没登录，请登录！")
                    } else {
                        ToastUtil.showShort(this, "暂无订单！")
                    }
                }, {
                    refreshComplete()
                    it.printStackTrace()
                    mAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this@WodeDingDanActivity, "出错了:" + it.message)
                }, {
                    // Also runs after a first-page refresh, where load more was never started.
                    mAdapter!!.loadMoreComplete()
                })
    }

    fun checkCanDoRefresh(): Boolean {
        // canScrollVertically(-1) is false only when the list is at its top, so a pull starts a
        // refresh only from there.
        return !mRecyclerView.canScrollVertically(-1)
    }

    /**
     * Used on create and on every pull: it re-enables load more that loadMoreEnd may have turned
     * off, resets to page 0, re-injects, and refetches.
     */
    fun updateData() {
        mAdapter?.setEnableLoadMore(true)
        mAdapter!!.removeAllFooterView()
        p = 0
        ShopComponent.builder()
                .shopModule(ShopService(uid, p, password))
                .build().inject(this)
        fetchDingdanData()
    }

    private fun initPtr() {
        // Keeps the header visible while the request runs, until refreshComplete releases it.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return this@WodeDingDanActivity.checkCanDoRefresh();
            }
        })
    }

    /**
     * Called first in both the success and the error handler, so the pull header is released
     * whichever way a list request ends.
     */
    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }
}
