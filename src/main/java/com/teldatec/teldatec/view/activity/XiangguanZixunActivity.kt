/*
 * Shows a paged, pull-to-refresh list of articles related to a category while leaving out the
 * article whose id arrived as aId. onCreate reads the intent extras and user info, builds the
 * adapter, requests page 0 and then wires the refresh frame. Every page request builds
 * ZixunComponent with a ZixunDetailService holding uid, catid, aId and the page p, and injects a
 * new observable that fetchZixunData subscribes to. The fields p and count carry paging state
 * between these calls: a refresh resets p to 0, and each success sets it from the server's page
 * number.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.ZixunAdapter
import com.teldatec.teldatec.data.model.zixun.XiangguanZixunData
import com.teldatec.teldatec.data.model.zixun.Zixun
import com.teldatec.teldatec.component.ZixunComponent
import com.teldatec.teldatec.request.ZixunDetailService
import com.teldatec.teldatec.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import javax.inject.Inject

class XiangguanZixunActivity : BaseBackActivity() {


    /**
     * Created in initAdapter before updateData runs; later code dereferences it with !! and relies
     * on that order.
     */
    private var mAdapter: ZixunAdapter? = null

    var catid = 0
    var aId = 0
    var uid = 0
    var p = 0
    var count = 0
    var dangqiandingdanid = 0
    var dangqianposition = 0
    var password = "PASSWORD_PLACEHOLDER"

    /**
     * Replaced on every inject call, so fetchZixunData always subscribes to the observable for the
     * most recent page request.
     */
    @Inject lateinit var mXiangguanZixunDataObservable: Observable<XiangguanZixunData>

    lateinit var appData: App

    lateinit var mRecyclerView: RecyclerView

    lateinit var mPtrFrame: PtrClassicFrameLayout

    override fun setupActivityComponent() {
    }

    override fun fanhuiActivityComponent() {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiangguan_zixun)
        setCenterTitleOnly("相关文章")
        catid = intent.getIntExtra("catid", 0)

        aId = intent.getIntExtra("aId", 0)

        mRecyclerView = findViewById(R.id.mRecyclerView)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)

        appData = application as App

        // userInfo must already be set on App, or the !! throws here.
        uid = appData.userInfo!!.uid
        // Fall back to the default password when the user has none
        if (appData.userInfo!!.password.isNullOrEmpty() || appData.userInfo!!.password == "") {
            password = "PASSWORD_PLACEHOLDER"
        } else {
            password = appData.userInfo!!.password
        }

        initAdapter()

        updateData()

        initPtr()
    }


    private fun initAdapter() {
        mAdapter = ZixunAdapter(R.layout.item_lv_zixun, null)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mAdapter!!.setPreLoadNumber(2)
        mAdapter!!.setOnLoadMoreListener({
            // Five items per page; keep loading while pages remain
            if (p < count / 5 + 1) {
                // Injects before fetching so the observable is built for the current p.
                ZixunComponent.builder().zixunModule(ZixunDetailService(uid, 0, catid, aId, p)).build().inject(this)
                fetchZixunData()
            } else {
                mAdapter!!.loadMoreEnd()
            }

        }, mRecyclerView)
    }


    private fun fetchZixunData() {
        mXiangguanZixunDataObservable
                .subscribeOn(Schedulers.io())
                .filter { data ->
                    count = data.count
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ data ->
                    refreshComplete()
                    if (count > 0) {
                        val zixunList = parsezixunData(data.list)
                        // Page 0 replaces the whole list, as after a refresh; later pages are
                        // appended.
                        if (p == 0) {
                            mAdapter!!.setNewData(zixunList)
                        } else {
                            mAdapter!!.addData(zixunList)
                            mAdapter!!.loadMoreComplete()
                        }
                        // The next page comes from the server's page number, not from a local
                        // increment.
                        p = data.p + 1
                    } else {
                        ToastUtil.showShort(this, "暂无信息")
                    }
                }, { throwable ->
                    refreshComplete()
                    throwable.printStackTrace()
                    mAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this, "出错了:" + throwable.message)
                }) {
                    mAdapter!!.loadMoreComplete()
                }
    }


    private fun parsezixunData(data: List<Zixun>): List<Zixun> {
        var back = ArrayList<Zixun>()
        var cnt = data.size
        for (i in 0..cnt - 1) {
            // Drops the article being viewed, so a page of 5 that contains it shows 4 items.
            if (data.get(i).aid != aId)
                back.add(data.get(i))
        }
        return back
    }

    fun checkCanDoRefresh(): Boolean {
        // The list can't scroll up when it is already at the top, so pull-to-refresh starts only
        // from there.
        return !mRecyclerView.canScrollVertically(-1)
    }

    fun updateData() {
        mAdapter?.setEnableLoadMore(true)
        // Clears the shown list so the page 0 result replaces it.
        mAdapter!!.setNewData(null)
        p = 0
        ZixunComponent.builder().zixunModule(ZixunDetailService(uid, 0, catid, aId, p)).build().inject(this)
        fetchZixunData()
    }


    private fun initPtr() {
        // Shows the refresh header at once; onRefreshBegin then calls updateData.
        mPtrFrame.autoRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return this@XiangguanZixunActivity.checkCanDoRefresh()
            }
        })
    }

    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }

}
