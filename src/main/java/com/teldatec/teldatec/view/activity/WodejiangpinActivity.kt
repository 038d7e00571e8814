/*
 * Shows the signed-in user's prize list in a pull-to-refresh RecyclerView with paged loading, plus
 * a dialog that sends one chosen prize with text the user enters. Each request rebuilds
 * UserComponent from a new ApiRequest and injects this activity again, which replaces the injected
 * observables. Each fetch therefore has to follow its injection. The fields p and count carry the
 * paging state between the refresh, load-more and response handlers.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.adapter.I.JiangpinAdapter
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.data.model.jiangpin.GetJiangpin
import com.teldatec.teldatec.data.model.jiangpin.JiangpinData

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_wodejiangpin.*

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class WodejiangpinActivity : BaseBackActivity() {
    /**
     * Left empty because injection happens before each request, not once at startup.
     */
    override fun setupActivityComponent() {

    }


    @Inject
    lateinit var mJiangpinDataObservable: Observable<JiangpinData>
    @Inject
    lateinit var mGetJiangpinObservable: Observable<GetJiangpin>


    private var mAdapter: JiangpinAdapter? = null

    /**
     * Finishes the activity.
     */
    override fun fanhuiActivityComponent() {
        finish()
    }

    lateinit var mRecyclerView: RecyclerView
    lateinit var mPtrFrame: PtrClassicFrameLayout
    /**
     * Index of the next page to request; 0 means the next response replaces the list instead of
     * appending to it.
     */
    var p: Int = 0
    lateinit var appData: App
    /**
     * Total number of items reported by the last list response; the load-more limit is computed
     * from it.
     */
    var count: Int = 0
    var uid: Int = 0
    var password: String = "demoapp"
    /**
     * Id of the prize last tapped in the list, sent by the confirm button.
     */
    var dangqianjiangpinid: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wodejiangpin)
        setCenterTitleOnly("我的奖品")
        mRecyclerView = findViewById(R.id.mRecyclerView)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        this.appData = this.application as App
        // Throws if userInfo is null, so this screen needs a signed-in user.
        this.uid = this.appData.userInfo!!.uid
        // Fall back to the default password when the user has none
        val pass = this.appData.userInfo!!.password
        if (pass.isNullOrEmpty()) {
            this.password = "demoapp"
        } else {
            if (this.appData.userInfo!!.password != ""){

                this.password = this.appData.userInfo!!.password
            }else{
                this.password = "demoapp"
            }

        }

        // initAdapter must run before updateData, because updateData dereferences mAdapter with
        // !!.
        initAdapter()
        updateData()
        initPtr()
        btnCancel.setOnClickListener {
            this.tanchuceng.visibility = View.INVISIBLE
        }
        // The first check rejects empty text and the second rejects text that is only whitespace;
        // the raw, untrimmed text is what gets sent.
        btnSure.setOnClickListener {
            if (this.editTextPassword.text.toString()== "") {
                ToastUtil.showShort(this, "手机号不能为空" + this.editTextPassword.text.toString())


            }else{
                if (this.editTextPassword.text.toString().trim() == "") {
                    ToastUtil.showShort(this, "手机号不能为空" + this.editTextPassword.text.toString())


                }else{
                    this.tanchuceng.visibility = View.INVISIBLE
                    // Injects the send-prize observable built from this request; it must happen
                    // before fetchGetJiangpinData subscribes.
                    UserComponent.builder().userModule(ApiRequest(this.uid, this.dangqianjiangpinid, this.editTextPassword.text.toString(), this.password)).build().inject(this)
                    fetchGetJiangpinData()
                }
            }
        }
    }

    private fun fetchGetJiangpinData() {
        val observable = mGetJiangpinObservable.subscribeOn(Schedulers.io())
                .filter { true }
                .observeOn(AndroidSchedulers.mainThread())

        // Both status branches show the returned tishi message in the same panel, and the close
        // button hides it again.
        observable.subscribeBy({
                    when {
                        it.status == 1 -> {
                            this.jiangpinxinxi.text=it.tishi
                            this.fasongneirong.visibility=View.VISIBLE
                        }
                        else -> {
                            this.jiangpinxinxi.text=it.tishi
                            this.fasongneirong.visibility=View.VISIBLE
                        }
                    }
                    this.btnClose.setOnClickListener {
                        this.fasongneirong.visibility=View.INVISIBLE
                    }
                }, {
                    it.printStackTrace()
                }, {
                })
    }

    private fun initAdapter() {
        mAdapter = JiangpinAdapter(R.layout.item_i_jiangpin, null)
        mAdapter!!.setItemClickListener(object : JiangpinAdapter.OnJiangpinItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                this@WodejiangpinActivity.dangqianjiangpinid=mAdapter!!.data.get(position).id
                // Copies the tapped view's visibility onto the dialog, so a visible item opens it.
                this@WodejiangpinActivity.tanchuceng.visibility = view.visibility
            }

            fun onItemLongClick(view: View, position: Int) {
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener
        {
            override fun onLoadMoreRequested() {
                // With count 12 the limit is 12 / 5 + 1 = 3, so pages 0, 1 and 2 are requested and
                // loading ends once p reaches 3.
                if (this@WodejiangpinActivity.p < this@WodejiangpinActivity.count / 5 + 1)
                {
                    // Re-injects with the current page before fetching, so fetchJiangpinData
                    // subscribes to a request for page p.
                    UserComponent.builder().userModule(ApiRequest(this@WodejiangpinActivity.uid, this@WodejiangpinActivity.p)).build().inject(this@WodejiangpinActivity)
                    fetchJiangpinData()
                }else{
                    mAdapter!!.loadMoreEnd()
                }
            }

        }, mRecyclerView)
    }

    private fun fetchJiangpinData() {
        val observable = mJiangpinDataObservable.subscribeOn(Schedulers.io())
                .filter {

                    // Keep the total count for paging
                    count = it.count

                    true
                }
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy({
                    refreshComplete()
                    if (count > 0){

                        val jiangpinList = it.list

                        // A refresh resets p to 0 and replaces the list; any later page is
                        // appended, and the load-more spinner is cleared.
                        if (p == 0) {
                            mAdapter!!.setNewData(jiangpinList)
                        } else {
                            mAdapter!!.addData(jiangpinList)
                            mAdapter!!.loadMoreComplete()
                        }

                        // The next page comes from the page number the server returned, not from
                        // the local p.
                        this@WodejiangpinActivity.p = it.p + 1

                    }else{
                        ToastUtil.showShort(this@WodejiangpinActivity, "暂无奖品信息")
                    }
                }, {
                    refreshComplete()

                    it.printStackTrace()
                    // Marks load-more as failed, which lets the adapter offer a retry.
                    mAdapter!!.loadMoreFail()

                    ToastUtil.showShort(this@WodejiangpinActivity, "出错了:" + it.message)
                }, {
                    mAdapter!!.loadMoreComplete()
                })
    }



    private fun initPtr() {
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return this@WodejiangpinActivity.checkCanDoRefresh()
            }
        })
    }




    /**
     * Both pull-to-refresh and onCreate use this to start over from page 0. It re-enables
     * load-more, which an earlier loadMoreEnd may have turned off.
     */
    fun updateData() {
        mAdapter?.setEnableLoadMore(true)
        mAdapter!!.removeAllFooterView()

        this.p = 0

        UserComponent.builder().userModule(ApiRequest(this@WodejiangpinActivity.uid, this@WodejiangpinActivity.p)).build().inject(this)
        fetchJiangpinData()

    }
    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }
    /**
     * Refresh is allowed only when the list cannot scroll further up, meaning it is already at the
     * top.
     */
    fun checkCanDoRefresh(): Boolean = !mRecyclerView.canScrollVertically(-1)


}
