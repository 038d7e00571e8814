/*
 * Runs a checkout screen that loads the cart items being bought and the user's saved addresses
 * into two paged lists, then submits a purchase. Each request builds a fresh ShopComponent around
 * a ShopService made with that request's arguments and injects this activity, and the matching
 * fetch method then subscribes to a lateinit observable, so the inject call must always come right
 * before the fetch. Loading cart pages adds to zongji and to the comma-joined id and quantity
 * strings that the purchase request sends. Tapping an address sets dizhi_id, which decides whether
 * the typed recipient fields are required.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.shop.MultipleItemQuickAdapterForShopCartData
import com.teldatec.teldatec.adapter.shop.ShopKehuDizhiAdapter
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.item.CartItem
import com.teldatec.teldatec.data.model.shop.GetShopGouMaiJiLuRes
import com.teldatec.teldatec.data.model.shop.ShopCartData
import com.teldatec.teldatec.data.model.shop.ShopKehuDizhiData
import com.teldatec.teldatec.util.ToastUtil

import rx.Observable
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

/**
 * The fanhuiActivityComponent hook from BaseBackActivity just finishes the screen here.
 */
class ShopCartJieSuanActivity : BaseBackActivity() {

    /**
     * Subscribed in fetchShopCartData right after an inject call; being lateinit, reading it
     * before any injection would throw.
     */
    lateinit var mShopCartDataObservable: Observable<ShopCartData>
    /**
     * Assigned only in initAdapter, which runs only when updatetime is positive.
     */
    lateinit var mRecyclerView: RecyclerView
    lateinit var mPtrFrame: PtrClassicFrameLayout
    var mIndexAdapter: MultipleItemQuickAdapterForShopCartData? = null
    internal var mNoMoreDataView: View? = null

    lateinit var mshopkehudizhidataObservable: Observable<ShopKehuDizhiData>
    lateinit var mdizhiRecyclerView: RecyclerView
    var mDizhiAdapter: ShopKehuDizhiAdapter? = null
    /**
     * 0 means no saved address is chosen, so the typed recipient fields are used; otherwise it
     * holds the chosen address's id.
     */
    var dizhi_id = 0

    /**
     * Record count reported by the last cart page; together with p it decides whether another page
     * is requested.
     */
    var count = 0
    var p = 0
    // The address list pages on its own.
    var dizhi_count = 0
    var dizhi_p = 0
    var uid = 0
    var updatetime = 0
    /**
     * Running sum of jiazhi times shuliang over every cart item parsed so far, compared against
     * uidjifen before a purchase.
     */
    var zongji = 0
    var password: String = "default_password"
    lateinit var appData: App
    /**
     * Balance taken from the most recent cart page's uidjifen.
     */
    var uidjifen=0
    /**
     * Comma-joined shangpin_id values in load order, kept parallel with shuluang_str so that the
     * nth entries pair up.
     */
    var shangpin_idstr=""
    var shuluang_str=""
    var mMaterialDialog: MaterialDialog? = null
    lateinit var mGetShopGouMaiJiLuResObservable: Observable<GetShopGouMaiJiLuRes>
    /**
     * 1 when the tapped address becomes selected and 0 when it is deselected; passed to
     * setSelected.
     */
    var setbg=0

    override fun fanhuiActivityComponent() {
        this.finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_cart_jie_suan)
        setCenterTitleOnly("确认结算")

        appData = application as App
        // Throws if userInfo is null, since every request needs the uid.
        uid = appData.userInfo!!.uid
        //用户没有密码时使用默认密码
        password = if (appData.userInfo!!.password.isNullOrEmpty() || appData.userInfo!!.password == "") {
            "default_password"
        } else {
            appData.userInfo!!.password
        }
        // Without a positive updatetime the cart list is never set up or loaded, so zongji stays 0
        // and only addresses load.
        updatetime= intent.getIntExtra("updatetime",0)
        if(updatetime>0) {
            initAdapter()
            updateData()
        }
        //地址列表
        mdizhiRecyclerView = findViewById(R.id.mdizhiRecyclerView)
        dizhi_initAdapter()
        dizhi_updateData()
        // The overlay button listeners are assigned again on each tap, replacing the previous ones
        // rather than adding more.
        findViewById<Button>(R.id.btn_lijigoumai).setOnClickListener {
            // When the balance is short, the overlay is shown instead of submitting; zongji only
            // grows as pages load, so the check compares against the total of the pages fetched so
            // far.
            if(uidjifen<zongji){
                findViewById<FrameLayout>(R.id.tanchuceng).visibility=View.VISIBLE
                findViewById<Button>(R.id.btnCancel).setOnClickListener {
                    findViewById<FrameLayout>(R.id.tanchuceng).visibility=View.GONE
                }
                findViewById<Button>(R.id.btnSure).setOnClickListener {
                    this.finish()
                    startActivity(Intent(this, RenWuActivity::class.java))
                    findViewById<FrameLayout>(R.id.tanchuceng).visibility=View.GONE
                }
            }else {
                // With no saved address the name, phone, address and contact phone must all be
                // filled; the checks stop at the first empty field and toast about it.
                if (dizhi_id == 0) {
                    if (findViewById<EditText>(R.id.et_kehuname).text.isNullOrEmpty()) {
                        ToastUtil.showShort(this, "收件人姓名不能为空！")
                    } else if (findViewById<EditText>(R.id.et_kehudianhua).text.isNullOrEmpty()) {
                        ToastUtil.showShort(this, "收件人电话不能为空！")
                    } else if (findViewById<EditText>(R.id.et_kehudizhi).text.isNullOrEmpty()) {
                        ToastUtil.showShort(this, "收件人地址不能为空！")
                    } else if (findViewById<EditText>(R.id.et_lxdh).text.isNullOrEmpty()) {
                        ToastUtil.showShort(this, "联系电话不能为空！")
                    } else {
                        //执行
                        mMaterialDialog = MaterialDialog.Builder(this).content("请等待...").progress(true, 0).show()
                        // A ShopService with first argument 0 plus the cart strings, total and
                        // recipient fields builds the purchase request; injecting supplies
                        // mGetShopGouMaiJiLuResObservable for the next call.
                        ShopComponent.builder()
                                .shopModule(ShopService(0,
                                        shangpin_idstr,
                                        shuluang_str,
                                        zongji, uid, password, dizhi_id, findViewById<EditText>(R.id.et_kehuname).text.toString(),
                                        findViewById<EditText>(R.id.et_kehudianhua).text.toString(), findViewById<EditText>(R.id.et_kehudizhi).text.toString(), findViewById<EditText>(R.id.et_lxdh).text.toString(), findViewById<EditText>(R.id.et_liuyan).text.toString()))
                                .build()
                                .inject(this)
                        fetchGetShopGouMaiJiLuRes()
                    }
                } else {
                    // A saved address supplies the recipient, so only the contact phone is
                    // checked, though the typed fields are still sent as they stand.
                    if (findViewById<EditText>(R.id.et_lxdh).text.isNullOrEmpty()) {
                        ToastUtil.showShort(this, "联系电话不能为空！")
                    } else {
                        //执行
                        mMaterialDialog = MaterialDialog.Builder(this).content("请等待...").progress(true, 0).show()
                        ShopComponent.builder()
                                .shopModule(ShopService(0,
                                        shangpin_idstr,
                                        shuluang_str,
                                        zongji, uid, password, dizhi_id, findViewById<EditText>(R.id.et_kehuname).text.toString(),
                                        findViewById<EditText>(R.id.et_kehudianhua).text.toString(), findViewById<EditText>(R.id.et_kehudizhi).text.toString(), findViewById<EditText>(R.id.et_lxdh).text.toString(), findViewById<EditText>(R.id.et_liuyan).text.toString()))
                                .build()
                                .inject(this)
                        fetchGetShopGouMaiJiLuRes()
                    }
                }
            }
        }

    }
    fun fetchGetShopGouMaiJiLuRes() {
        mGetShopGouMaiJiLuResObservable
                .subscribeOn(Schedulers.io())
                .filter {
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({
                    // Dismissed in the result, error and completion callbacks alike, relying on
                    // the button handler having shown mMaterialDialog.
                    mMaterialDialog!!.dismiss()
                    // Status 1 shows tishi and closes the screen; any other status shows tishi and
                    // keeps the screen open for another try.
                    if (it.status==1) {
                        ToastUtil.showShort(this, it.tishi)
                        this.finish()
                    } else {
                        ToastUtil.showShort(this, it.tishi)
                    }
                    println(it.tishi)
                }, {
                    mMaterialDialog!!.dismiss()
                    it.printStackTrace()
                    ToastUtil.showShort(this, "出错了:" + it.message)
                }, {
                    mMaterialDialog!!.dismiss()
                })
    }
    //地址
    fun dizhi_updateData() {
        // Resets to the first address page so that the result replaces the list rather than being
        // appended.
        mDizhiAdapter!!.removeAllFooterView()
        dizhi_p = 0
        ShopComponent.builder()
                .shopModule(ShopService(uid, password))
                .build()
                .inject(this)
        fetchshopkehudizhiData()
    }

    private fun dizhi_initAdapter() {
        mDizhiAdapter = ShopKehuDizhiAdapter(R.layout.item_shop_kehudizhi, null)
        mDizhiAdapter!!.setItemClickListener(object : ShopKehuDizhiAdapter.KehuDizhiItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Three cases: with nothing selected the tapped address is selected; tapping the
                // selected one deselects it and copies its kehuname, kehudianhua and kehudizhi
                // into the typed fields; tapping another one switches to it. The new-address form
                // is hidden whenever an address is selected.
                if(dizhi_id==0) {
                    setbg = 1
                    dizhi_id = mDizhiAdapter!!.data[position].id
                    findViewById<LinearLayout>(R.id.xindizhiLinearLayout).visibility=View.GONE
                }else if (dizhi_id==mDizhiAdapter!!.data[position].id){
                    setbg = 0
                    dizhi_id=0
                    findViewById<LinearLayout>(R.id.xindizhiLinearLayout).visibility=View.VISIBLE
                    findViewById<EditText>(R.id.et_kehuname).setText(mDizhiAdapter!!.data[position].kehuname.toString())
                    findViewById<EditText>(R.id.et_kehudianhua).setText(mDizhiAdapter!!.data[position].kehudianhua.toString())
                    findViewById<EditText>(R.id.et_kehudizhi).setText(mDizhiAdapter!!.data[position].kehudizhi.toString())
                }else{
                    setbg = 1
                    dizhi_id = mDizhiAdapter!!.data[position].id
                    findViewById<LinearLayout>(R.id.xindizhiLinearLayout).visibility=View.GONE
                }
                mDizhiAdapter!!.setSelected(position, setbg)
            }
            fun onItemLongClick(v: View, position: Int) {

            }
        })

        // A one-column vertical staggered grid lays the addresses out as a plain list.
        mdizhiRecyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

        //加载更多监听
        mdizhiRecyclerView.adapter = mDizhiAdapter
        mDizhiAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mDizhiAdapter!!.setOnLoadMoreListener({
            // Pages hold five entries: with dizhi_count 12, 12/5+1 is 3, so pages 0 to 2 are
            // requested and after that loadMoreEnd is called.
            if (dizhi_p < dizhi_count / 5 + 1) {
                ShopComponent.builder()
                        .shopModule(ShopService(uid, password))
                        .build()
                        .inject(this)
                fetchshopkehudizhiData()
            } else {
                mDizhiAdapter!!.loadMoreEnd()
            }
        }, mdizhiRecyclerView)

    }

    fun fetchshopkehudizhiData() {
        mshopkehudizhidataObservable
                .subscribeOn(Schedulers.io())
                .filter {
                    // Used only to record count on the io thread before values move to the main
                    // thread; it never drops anything.
                    dizhi_count = it.count
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({
                    // A zero count shows a toast and leaves both the list and dizhi_p unchanged.
                    if(dizhi_count>0) {
                        var list = it.list
                        if (dizhi_p == 0) {
                            mDizhiAdapter!!.setNewData(list)
                        } else {
                            mDizhiAdapter!!.addData(list)
                            mDizhiAdapter!!.loadMoreComplete()
                        }
                        // The next page index comes from the server's p rather than a local
                        // increment.
                        dizhi_p = it.p + 1
                    }else{
                        ToastUtil.showShort(this,"暂无地址信息")
                    }
                }, {
                    it.printStackTrace()
                    mDizhiAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this, "出错了:" + it.message)
                }, {
                    mDizhiAdapter!!.loadMoreComplete()
                })
    }

    private fun initAdapter() {
        mRecyclerView = findViewById(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        //set adapter
        mIndexAdapter = MultipleItemQuickAdapterForShopCartData(null)
        mIndexAdapter!!.setItemClickListener(object: MultipleItemQuickAdapterForShopCartData.ShopCartItemClickListener {

            override fun onItemClick(v: View, position: Int) {
                // Position 0 is the header item added with the first page, so it cannot be
                // toggled.
                if (position > 0) {
                    mIndexAdapter!!.toggleItemChecked(position)
                }
            }

            fun onItemLongClick(v: View, position: Int) {

            }
        })
        mIndexAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        //加载更多监听
        mIndexAdapter!!.setOnLoadMoreListener({
            // Same five-per-page rule as the address list: count 7 gives 7/5+1 = 2, so pages 0 and
            // 1 are loaded.
            if (p < count / 5 + 1) {

                ShopComponent.builder()
                        .shopModule(ShopService(uid, p, password, updatetime))
                        .build()
                        .inject(this)
                fetchShopCartData()
            } else {
                mIndexAdapter!!.loadMoreEnd()
            }
        }, mRecyclerView)

        mIndexAdapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mRecyclerView.adapter = mIndexAdapter


    }

    private fun fetchShopCartData() {
        mShopCartDataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    count = it.count
                    uidjifen = it.uidjifen
                    true
                }
                .subscribeBy({
                    // Parsing also adds this page to zongji and to the id and quantity strings, so
                    // the total shown below includes it.
                    var list: List<CartItem> = parseShopCartData(it)
                    if (p == 0) {
                        mIndexAdapter!!.setNewData(list)
                    } else {
                        mIndexAdapter!!.addData(list)
                        mIndexAdapter?.loadMoreComplete()
                    }
                    p = it.p+1



                    //uidjifen<zongji
                    if(uidjifen<zongji){
                        //商品结算总计
                        findViewById<TextView>(R.id.tv_zongji).setText("总计: "+zongji+" 豆币，您的豆币为："+uidjifen+" 不足购买！")
                    }else{
                        //商品结算总计
                        findViewById<TextView>(R.id.tv_zongji).setText("总计: "+zongji+" 豆币")
                    }






                }, {
                    // Errors only mark load-more as failed; unlike the other fetches, no toast is
                    // shown.
                    it.printStackTrace()
                    mIndexAdapter?.loadMoreFail()
                })
    }

    private fun parseShopCartData(data: ShopCartData): List<CartItem> {
        val list = ArrayList<CartItem>()

        // The header goes only at the start of the first page, so later pages append just product
        // rows.
        if (p == 0) {
            list.add(CartItem(CartItem.top(),null))
        }


        // Example: items with jiazhi 10, shuliang 2 and jiazhi 5, shuliang 1 add 25 to zongji and,
        // starting from empty strings, give ids such as "3,7" and quantities "2,1".
        for (i in 0 until data.list.size) {
            zongji+=data.list[i].shangpinview.jiazhi*data.list[i].shuliang
            if(shangpin_idstr==""){
                shangpin_idstr=data.list[i].shangpin_id.toString()
            }else{
                shangpin_idstr=shangpin_idstr+","+data.list[i].shangpin_id.toString()
            }
            if(shuluang_str==""){
                shuluang_str=data.list[i].shuliang.toString()
            }else{
                shuluang_str=shuluang_str+","+data.list[i].shuliang
            }
            list.add(CartItem(CartItem.jiesuan(), data.list[i]))

        }


        return list
    }



    /**
     * Left empty because injection happens per request with different ShopService arguments.
     */
    override fun setupActivityComponent() {
    }



    /**
     * True when the cart list cannot scroll further up, meaning it sits at the top.
     */
    fun checkCanDoRefresh(): Boolean {
        return !mRecyclerView.canScrollVertically(-1)
    }
    /**
     * Turns load-more back on and removes any footer before reloading from page 0; zongji and the
     * id and quantity strings are not reset here.
     */
    fun updateData() {
        mIndexAdapter?.setEnableLoadMore(true)
        mIndexAdapter?.removeAllFooterView()
        p = 0
        ShopComponent.builder()
                .shopModule(ShopService(uid, p, password, updatetime))
                .build()
                .inject(this)
        fetchShopCartData()
    }


    /**
     * Turns off further load-more requests and shows a footer that is inflated once and then
     * reused on later calls.
     */
    private fun loadMoreEnd() {
        mIndexAdapter?.loadMoreEnd()
        mIndexAdapter?.setEnableLoadMore(false)
        if (mNoMoreDataView == null) {
            mNoMoreDataView = LayoutInflater.from(this).inflate(R.layout.not_loading, null, false)
        }
        mIndexAdapter?.setFooterView(mNoMoreDataView)
    }
}
