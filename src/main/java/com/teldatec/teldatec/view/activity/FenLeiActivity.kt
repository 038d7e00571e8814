/*
 * Shows a five-column grid of shop categories above a two-column product list that supports
 * pull-to-refresh and paged load-more. Every product query follows the same order: build a
 * ShopComponent around a ShopService carrying type_id, shangpin_p and keyword, inject it into this
 * activity so the Observable fields are replaced, then call fetchshangpinData, which subscribes to
 * whatever was injected last. Product responses set shangpin_count and the next shangpin_p, and
 * these drive paging. The chaxun flag stops category taps from starting overlapping queries, and
 * the bottom buttons open sibling screens and finish this one.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.adapter.shop.ShangpinAdapter
import com.teldatec.teldatec.adapter.shop.ShopTypeAdapter
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.chongxie.BadgeView
import com.teldatec.teldatec.data.model.shop.ShangpinData
import com.teldatec.teldatec.data.model.shop.ShopTypeData

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import rx.Observable

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import javax.inject.Inject

class FenLeiActivity : BaseItedoushopActivity() {

    /**
     * Category stream; it is replaced by every inject call, but fetchData subscribes only once,
     * right after the inject in initAdapter.
     */
    @Inject
    lateinit var mShopTypeDataObservable: Observable<ShopTypeData>
    /**
     * Product stream for one type, page and keyword; each inject with a new ShopService swaps it,
     * so inject must come before fetchshangpinData.
     */
    @Inject
    lateinit var mshangpinDataObservable: Observable<ShangpinData>

    lateinit var mRecyclerView: RecyclerView
    private var mAdapter: ShopTypeAdapter? = null
    private var mMaterialDialog: MaterialDialog? = null

    lateinit var mshangpinRecyclerView: RecyclerView
    private var mshangpinAdapter: ShangpinAdapter? = null
    lateinit var shangpinPtrFrame: PtrClassicFrameLayout

    lateinit var appData: App
    /**
     * Filled from appData.userInfo with !!, so onCreate throws if no user info is set.
     */
    var uid = 0
    lateinit var badge: BadgeView

    var count: Int = 0
    var p: Int = 0
    var type_id: Int = 0
    /**
     * Next page to request; 0 makes the response replace the list instead of appending, and each
     * response sets it to its own p + 1.
     */
    var shangpin_p: Int = 0
    /**
     * Total count from the latest product response, written inside the filter and used for the
     * load-more bound.
     */
    var shangpin_count: Int = 0
    /**
     * Sent with every product query; nothing in this class changes it.
     */
    var keyword = "teldatec"

    /**
     * True while no category-triggered product query is outstanding.
     */
    var chaxun = true


    override fun setupActivityComponent() {


    }

    /**
     * This override opens MainActivity and finishes the current screen.
     */
    override fun shopActivityComponent() {
        val intent1 = Intent(this, MainActivity::class.java)
        startActivity(intent1)
        finish()
    }

    /**
     * Order matters: views are bound first, shangpin_initAdapter must run before
     * shangpin_updateData because that method dereferences mshangpinAdapter with !!, and fetchData
     * in initAdapter subscribes before shangpin_updateData re-injects the observables.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fen_lei)

        setLeftTitleAndDoNotDisplayHomeAsUp("商城")

        shangpinPtrFrame = findViewById(R.id.shangpinlist_ptr_frame)
        mshangpinRecyclerView = findViewById(R.id.mshangpinlistRecyclerView)

        mRecyclerView = findViewById(R.id.mRecyclerView)

        appData = getApplication() as App

        uid = appData.userInfo!!.getUid()

        val context = this
        val imageBtnShopHome = findViewById<ImageButton>(R.id.imageBtnShopHome)
        val imageBtnFenLei = findViewById<ImageButton>(R.id.imageBtnFenLei)
        val imageBtnEvent = findViewById<ImageButton>(R.id.imageBtnEvent)
        val imageBtnRenWu = findViewById<ImageButton>(R.id.imageBtnRenWu)
        val imageBtnI = findViewById<ImageButton>(R.id.imageBtnI)

        initimageBtn(context, imageBtnShopHome, imageBtnFenLei, imageBtnEvent, imageBtnRenWu, imageBtnI)

        badge = BadgeView(context)
        badge.setTargetView(imageBtnI)
        badge.setBadgeMargin(5, 5, 5, 5)
        badge.badgeCount = appData.downloadCount


        initAdapter()
        shangpin_initAdapter()
        shangpin_updateData()
        shangpin_initPtr()
    }


    private fun initAdapter() {
        mAdapter = ShopTypeAdapter(R.layout.item_shop_shoptype, null)

        mRecyclerView.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        mAdapter!!.setOnItemClickListener(object : ShopTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                // The tapped category's id becomes the filter for all later product pages, and the
                // adapter highlights it.
                type_id = mAdapter!!.data[position].id
                mAdapter!!.setSelectedId(type_id)

                // chaxun is cleared here and set back to true when a product response reaches the
                // filter, or the query fails, so a tap on another category while a query is
                // running only shows a busy toast.
                if (chaxun) {
                    chaxun = false
                    // Clears footers and resets to page 0 so the new category's first response
                    // replaces the old list.
                    mshangpinAdapter!!.removeAllFooterView()
                    shangpin_p = 0
                    ShopComponent
                            .builder()
                            .shopModule(ShopService(type_id, shangpin_p, keyword))
                            .build()
                            .inject(this@FenLeiActivity)
                    fetchshangpinData()
                } else {
                    Toast.makeText(this@FenLeiActivity, "请稍等一下，系统繁忙！", Toast.LENGTH_SHORT).show()
                }
            }

            fun onItemLongClick(view: View, position: Int) {

            }
        })
        mRecyclerView.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        // The no-argument ShopService is the one used to load the categories.
        ShopComponent
                .builder()
                .shopModule(ShopService())
                .build()
                .inject(this)

        fetchData()

    }

    fun fetchData() {
        // The filter lets every item through, so each emission reaches the adapter.
        val observable = mShopTypeDataObservable
                .subscribeOn(Schedulers.io())
                .filter { shopType: ShopTypeData? ->
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())

        // Each emission replaces the whole category list, and completion clears the adapter's
        // load-more state.
        observable.subscribeBy({ shopTypeData ->
            mAdapter!!.setNewData(shopTypeData.list)
        }, { throwable ->
            throwable.printStackTrace()
            ToastUtil.showShort(this@FenLeiActivity, "出错了:" + throwable.message)
        }, {
            mAdapter!!.loadMoreComplete()
        })

    }

    private fun shangpin_initAdapter() {
        mshangpinAdapter = ShangpinAdapter(R.layout.item_shop_newshop, null)
        mshangpinAdapter!!.setItemClickListener(object : ShangpinAdapter.ShangpinItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The detail screen receives both the id and the full item serialized as JSON.
                startActivity(Intent(this@FenLeiActivity, ShangpinViewActivity::class.java).putExtra("id", mshangpinAdapter!!.data[position].id).putExtra("shangpinJson", Gson().toJson(mshangpinAdapter!!.data[position])))

            }

            fun onItemLongClick(view: View, position: Int) {

            }
        })

        mshangpinRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mshangpinRecyclerView.adapter = mshangpinAdapter

        //设置动画
        mshangpinAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        //上拉加载更多
        mshangpinAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Integer bound: with shangpin_count 12, 12/5+1 = 3, so pages 0, 1 and 2 load, and
            // once shangpin_p reaches 3 loadMoreEnd stops further requests.
            if (shangpin_p < shangpin_count / 5 + 1) {

                ShopComponent
                        .builder()
                        .shopModule(ShopService(type_id, shangpin_p, keyword))
                        .build()
                        .inject(this@FenLeiActivity)
                fetchshangpinData()

            } else {
                mshangpinAdapter!!.loadMoreEnd()
            }
        }, mshangpinRecyclerView)

    }

    fun fetchshangpinData() {
        val observable = mshangpinDataObservable
                .subscribeOn(Schedulers.io())
                .filter { shangpinData ->
                    shangpin_count = shangpinData.count
                    chaxun = true
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())


        observable.subscribeBy({ shangpinData ->
            shangpin_refreshComplete()
            // A zero count clears the list and footers and shows a toast instead of loading any
            // data.
            if (shangpin_count > 0) {
                val list = shangpinData.list
                if (shangpin_p == 0) {//如果是第一页
                    mshangpinAdapter!!.setNewData(list)
                } else {
                    mshangpinAdapter!!.addData(list)
                    mshangpinAdapter!!.loadMoreComplete()
                }
                // The next page comes from the response's own p, not from the local counter.
                shangpin_p = shangpinData.p + 1
            } else {
                mshangpinAdapter!!.removeAllFooterView()
                mshangpinAdapter!!.setNewData(null)
                ToastUtil.showShort(this@FenLeiActivity, "暂无信息")
            }
        }, { throwable ->
            shangpin_refreshComplete()
            chaxun = true
            throwable.printStackTrace()
            mshangpinAdapter!!.loadMoreFail()
            ToastUtil.showShort(this@FenLeiActivity, "出错了:" + throwable.message)
        }, {
            // Completion also ends the refresh header, so every outcome stops the pull-to-refresh
            // spinner.
            shangpin_refreshComplete()
            mshangpinAdapter!!.loadMoreComplete()
        })

    }

    fun shangpin_checkCanDoRefresh(): Boolean {
        // canScrollVertically(-1) is false only at the top of the list, so a pull can start only
        // from there.
        return !mshangpinRecyclerView.canScrollVertically(-1)
    }


    /**
     * Shared by onCreate and pull-to-refresh; it turns load-more back on and reloads page 0 of the
     * current type_id.
     */
    fun shangpin_updateData() {
        mshangpinAdapter?.setEnableLoadMore(true)
        mshangpinAdapter!!.removeAllFooterView()
        shangpin_p = 0
        ShopComponent
                .builder()
                .shopModule(ShopService(type_id, shangpin_p, keyword))
                .build()
                .inject(this@FenLeiActivity)
        fetchshangpinData()
    }

    private fun shangpin_initPtr() {
        // Keeps the header visible until shangpin_refreshComplete is called from the fetch
        // callbacks.
        shangpinPtrFrame.setKeepHeaderWhenRefresh(true)
        shangpinPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                shangpin_updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return shangpin_checkCanDoRefresh()
            }
        })

    }

    fun shangpin_refreshComplete() {
        shangpinPtrFrame.refreshComplete()
    }

    /**
     * Each button starts its target screen and finishes this one; the FenLei button restarts this
     * activity with fresh state, so type_id goes back to 0.
     */
    fun initimageBtn(context: Context, imageBtnShopHome: ImageButton, imageBtnFenLei: ImageButton, imageBtnEvent: ImageButton, imageBtnRenWu: ImageButton, imageBtnI: ImageButton) {
        imageBtnShopHome.setOnClickListener {
            val intent1 = Intent(context, ShopActivity::class.java)
            startActivity(intent1)
            finish()
        }

        imageBtnFenLei.setOnClickListener { view ->

            val intent1 = Intent(context, FenLeiActivity::class.java)
            startActivity(intent1)
            finish()
        }

        imageBtnEvent.setOnClickListener { view ->

            val intent1 = Intent(context, EventActivity::class.java)
            startActivity(intent1)
            finish()
        }

        imageBtnRenWu.setOnClickListener { view ->

            val intent1 = Intent(context, RenWuActivity::class.java)
            startActivity(intent1)
            finish()
        }

        imageBtnI.setOnClickListener { view ->

            val intent1 = Intent(context, IActivity::class.java)
            startActivity(intent1)
            finish()
        }
    }


}
