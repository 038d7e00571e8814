/*
 * Shows the user's shopping cart as a paged list whose rows can be checked, deleted or sent on to
 * checkout. Every server call follows the same order: a ShopComponent is built with a ShopService
 * carrying that call's arguments and injected into the activity, then a fetch method subscribes to
 * the matching observable on an IO thread and handles the answer on the main thread. The page
 * counter p, the total count and the adapter's check states are shared by loading, pull-to-refresh
 * and deletion. Row 0 of the first page is a header item, so code that works on row positions
 * skips position 0.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.shop.MultipleItemQuickAdapterForShopCartData
import com.teldatec.teldatec.item.CartItem
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.data.model.shop.GetDelShopCartRes
import com.teldatec.teldatec.data.model.shop.GetUpdateShopCartRes
import com.teldatec.teldatec.data.model.shop.ShangpinView
import com.teldatec.teldatec.data.model.shop.ShopCartData

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 购物车
 */
class ShopCartActivity : BaseBackActivity(){

    lateinit var appData: App

    var uid: Int = 0

    var uidjifen: Int = 0

    /**购物车数据总数 */
    var count: Int = 0

    /**
     * Checkout time in whole seconds. The same value goes into every entry of the checkout string
     * and into the extra passed to ShopCartJieSuanActivity, so both carry one timestamp.
     */
    var updatetime: Int = 0

    /**删除条目的位置 */
    var delposition: Int = 0

    /**分页开始页数 */
    var p: Int = 0

    var id: Int = 0

    var dizhi_id: Int = 0

    var shangpinviewJson: String = ""

    var shangpinview: ShangpinView? = null

    lateinit var mRecyclerView: RecyclerView

    var mIndexAdapter: MultipleItemQuickAdapterForShopCartData? = null



    private var mMaterialDialog: MaterialDialog? = null

    /**
     * Each observable must hold a value before its fetch method subscribes to it, or the lateinit
     * read throws. That is why inject is always called just before a fetch.
     */
    lateinit var mShopCartDataObservable: Observable<ShopCartData>
    lateinit var mGetDelShopCartResObservable: Observable<GetDelShopCartRes>
    lateinit var mGetUpdateShopCartResObservable: Observable<GetUpdateShopCartRes>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_cart)

        setCenterTitleOnly("购物车")
        appData = application as App

        // userInfo must be non-null here; otherwise !! throws and the screen cannot open.
        uid = appData.userInfo!!.uid

        if (!appData.userInfo!!.getPassword().isNullOrEmpty() && appData.userInfo!!.getPassword()!= "") {
            password = appData.userInfo!!.getPassword()!!
        } else {
            password = "PLACEHOLDER_PASSWORD"
        }

        // The adapter must exist before any load result arrives. initPtr can still run after
        // updateData because results are posted to the main thread and so arrive after onCreate
        // returns. Every callback calls refreshComplete, which reads mPtrFrame.
        initAdapter()
        updateData()
        // 初始化下拉刷新
        initPtr()

    findViewById<Button>(R.id.btn_jiesuan).setOnClickListener(View.OnClickListener {
       // Blocks repeated taps while the request is pending. It is made clickable again when the
       // server answers with a status other than 1 or the request fails.
       findViewById<Button>(R.id.btn_jiesuan).isClickable=false

        updatetime = (System.currentTimeMillis() / 1000).toInt()
        System.out.println(updatetime)



        var updateString: String = ""

        // Keys are adapter row positions, so they index straight into data. Unchecked rows are
        // left out. If no row is checked, the request is still sent with an empty string.
        for ((key, value) in mIndexAdapter!!.getCheckedMap()) {
            System.out.println(key.toString() + " -> " + value)
            System.out.println("你选了第：" + key + value + "项")

            if (value) {

                // 选中条目拼成 id A 商品id A 数量 A 时间，条目之间以 L 分隔
                if (!updateString.isNullOrEmpty() && updateString != "") {
                    // Example: checked rows with id 7, product 12, quantity 2 and id 9, product 3,
                    // quantity 1, at time 1000, give "7A12A2A1000L9A3A1A1000".
                    updateString += "L" + mIndexAdapter!!.data[key].shopCart!!.id + "A" + mIndexAdapter!!.data[key].shopCart!!.shangpin_id + "A" + mIndexAdapter!!.data[key].shopCart!!.shuliang + "A" + updatetime

                } else {
                    updateString += "" + mIndexAdapter!!.data[key].shopCart!!.id + "A" + mIndexAdapter!!.data[key].shopCart!!.shangpin_id + "A" + mIndexAdapter!!.data[key].shopCart!!.shuliang + "A" + updatetime
                }


            }
        }

        ShopComponent.builder()
                .shopModule(ShopService(uid, password, updateString))
                .build()
                .inject(this)
        fetchGetUpdateShopCartRes()
    })


        findViewById<Button>(R.id.btn_quxuan).setOnClickListener {
            mIndexAdapter!!.setAllChecked(true)
        }
        findViewById<Button>(R.id.btn_quanbuxuan).setOnClickListener {
            mIndexAdapter!!.setAllChecked(false)
        }
    }

    override fun fanhuiActivityComponent() {
        finish()
    }

    /**
     * Holds the default value until onCreate replaces it with a stored, non-empty password.
     */
    var password: String = "PLACEHOLDER_PASSWORD"

    /**
     * 初始化购物车列表Adapter
     */
    private fun initAdapter() {
        mRecyclerView = findViewById(R.id.mRecyclerView)
        // 设置布局管理器
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // 设置Adapter
        mIndexAdapter = MultipleItemQuickAdapterForShopCartData(null)
        mIndexAdapter!!.setDeleteClickListener(object : MultipleItemQuickAdapterForShopCartData.DeleteClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The cart id is read before the request is made, and the position is saved so the
                // result callback knows which row to drop.
                val id = mIndexAdapter!!.data[position].shopCart!!.id
                delposition = position

                ShopComponent.builder()
                        .shopModule(ShopService(uid, id, password))
                        .build()
                        .inject(this@ShopCartActivity)
                fetchGetDelShopCartRes()
            }

            fun onItemLongClick(view: View, position: Int) {
            }
        })

        mIndexAdapter!!.setItemClickListener(object : MultipleItemQuickAdapterForShopCartData.ShopCartItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Position 0 is the header row and has no check state.
                if (position > 0) {
                    mIndexAdapter!!.toggleItemChecked(position)
                }
            }

            fun onItemLongClick(view: View, position: Int) {
            }
        })


        mIndexAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mIndexAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {


            // The list is paged by the total count from the last response. With count 12, 12/5+1 =
            // 3, so pages 0, 1 and 2 are requested, and the next scroll ends loading.
            if (p < count / 5 + 1) {
                ShopComponent.builder()
                        .shopModule(ShopService(uid, p, password, 0))
                        .build()
                        .inject(this@ShopCartActivity)
                fetchShopCartData()
            } else {
                mIndexAdapter!!.loadMoreEnd()
            }
        }, mRecyclerView)
        mIndexAdapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        mRecyclerView.adapter = mIndexAdapter
    }


    /**
     * Answers the checkout request. On status 1 this screen closes and checkout opens with the
     * same updatetime that went into the request string.
     */
    private fun fetchGetUpdateShopCartRes() {
        mGetUpdateShopCartResObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { getUpdateShopCartRes -> true }
                .subscribeBy({ getUpdateShopCartRes ->

                    refreshComplete()
                    ToastUtil.showShort(this@ShopCartActivity,getUpdateShopCartRes.tishi)
                    if (getUpdateShopCartRes.status == 1) {
                        finish()
                        startActivity(Intent(this@ShopCartActivity, ShopCartJieSuanActivity::class.java).putExtra("updatetime", updatetime))
                    } else {
                        findViewById<Button>(R.id.btn_jiesuan).isClickable=true
                        ToastUtil.showShort(this@ShopCartActivity,"进入结算出现问题，请稍重试！")
                    }

                }, { throwable ->
                    refreshComplete()
                    findViewById<Button>(R.id.btn_jiesuan).isClickable=true
                    throwable.printStackTrace()
                })
    }


    private fun fetchGetDelShopCartRes() {
        mGetDelShopCartResObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { getDelShopCartRes -> true }
                .subscribeBy({ getDelShopCartRes ->

                    refreshComplete()


                    ToastUtil.showShort(this@ShopCartActivity, getDelShopCartRes.tishi)

                    // Position 0 is the header and is never removed.
                    if (getDelShopCartRes.status == 1 && delposition > 0) {
                        mIndexAdapter!!.remove(delposition)
                        // The rows below move up one with their check states; the old last
                        // position no longer has a row.
                        for (k in delposition..mIndexAdapter!!.data.size) {
                            // Trace: rows 0–3 with states {1:true, 2:false, 3:true}; delete 2.
                            // data.size becomes 3. At k=2, the value at 3 moves to 2. At k=3,
                            // nothing is at 4, so key 3 is dropped. The result is {1:true,
                            // 2:true}.
                            val below = mIndexAdapter!!.checkedStates.remove(k + 1)
                            if (below == null) mIndexAdapter!!.checkedStates.remove(k) else mIndexAdapter!!.checkedStates[k] = below
                        }
                    }


                }, { throwable ->
                    refreshComplete()
                    throwable.printStackTrace()
                })
    }


    /**
     * 抓取购物车数据
     */
    private fun fetchShopCartData() {
        mShopCartDataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { shopCartData ->
                    count = shopCartData.count
                    true
                }
                .subscribeBy({ shopCartData ->

                    refreshComplete()


                    // This must run before p is advanced below, because parseShopCartData reads p
                    // to decide whether to add the header row.
                    val data = parseShopCartData(shopCartData)


                    if (shopCartData.count > 0) {

                        // A p of 0 means a fresh load, from onCreate or pull-to-refresh, so the
                        // list is replaced rather than added to.
                        if (p == 0) {
                            // The new rows take the default choice again; no state of the old list
                            // outlives it.
                            mIndexAdapter!!.checkedStates.clear()
                            mIndexAdapter!!.setNewData(data)
                        } else {
                            mIndexAdapter!!.addData(data)
                            mIndexAdapter?.loadMoreComplete()
                        }

                        // The next page comes from the page number the server echoes back, not
                        // from the old local value.
                        p = shopCartData.p + 1

                    } else {
                        // An empty result ends this load-more cycle without changing p.
                        mIndexAdapter?.loadMoreComplete()
                    }


                }, { throwable ->
                    refreshComplete()
                    throwable.printStackTrace()
                    // The adapter's load-more state is marked failed and p is kept, so the same
                    // page can be asked for again.
                    mIndexAdapter?.loadMoreFail()
                })
    }

    /**
     * Prepends a header item only for page 0. Each cart entry of the response becomes one item row
     * in the same order.
     */
    private fun parseShopCartData(data: ShopCartData): List<CartItem> {

        val list = ArrayList<CartItem>()

        if (p == 0) {
            list.add(CartItem(CartItem.top(), null))
        }
        for (i in 0 until data.list.size) {
            list.add(CartItem(CartItem.item(), data.list[i]))
        }

        return list
    }


    /**
     * 判断RecyclerView是否已经滑到顶部，滑到顶部时才可以进行下拉刷新
     *
     * @return 不能再向上滑动时返回true
     */
    fun checkCanDoRefresh(): Boolean {
        // A direction of -1 asks about scrolling upward, so false means the list is already at its
        // top.
        return !mRecyclerView.canScrollVertically(-1)
    }

    /**
     * Resets paging for a full reload. It turns load-more back on and removes any footer that
     * loadMoreEnd added, so a refreshed list can page again.
     */
    fun updateData() {

        if (mIndexAdapter!=null) mIndexAdapter!!.setEnableLoadMore(true)
        if (mIndexAdapter!=null) mIndexAdapter!!.removeAllFooterView()

        p = 0

        ShopComponent.builder()
                .shopModule(ShopService(uid, p, password, 0))
                .build()
                .inject(this)

        fetchShopCartData()
    }

    /**
     * Inflated once and reused, so repeated calls to loadMoreEnd do not inflate new views.
     */
    internal var mNoMoreDataView: View? = null

    /**
     * Stops paging and shows the footer. updateData undoes both steps.
     */
    private fun loadMoreEnd() {

        if (mIndexAdapter!=null) mIndexAdapter!!.loadMoreEnd()
        if (mIndexAdapter!=null) mIndexAdapter!!.setEnableLoadMore(false)


        if (mNoMoreDataView == null) {
            mNoMoreDataView = LayoutInflater.from(this).inflate(R.layout.not_loading, null, false)
        }
        if (mIndexAdapter!=null) mIndexAdapter!!.addFooterView(mNoMoreDataView)


    }

    override fun setupActivityComponent() {}



    lateinit var mPtrFrame: PtrClassicFrameLayout


    private fun initPtr() {

        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        // Keeps the header visible until refreshComplete is called from a response callback.
        mPtrFrame.setKeepHeaderWhenRefresh(true)


        mPtrFrame.setPtrHandler(object : PtrHandler {

            // A pull starts a full reload from page 0.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return checkCanDoRefresh()
            }
        })
    }

    /**
     * Called by every success and error callback, including those not started by a pull, so the
     * header never stays stuck in the refreshing state.
     */
    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }

}
