/*
 * Shows a purchase screen for one shop item passed in as JSON, lets the user pick a saved address
 * or type a new one, and submits the order. onCreate parses the item, sets which form sections
 * show, wires the buy button and loads the first page of saved addresses. Every request is made
 * the same way: a ShopComponent is built with a ShopService holding that call's arguments and
 * injected into this activity, which fills the Observable field the following fetch method
 * subscribes to, so injection must always run just before the fetch. The selected address id,
 * dizhi_id, decides which form fields the buy button checks.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.shop.ShopKehuDizhiAdapter
import com.teldatec.teldatec.component.ShopComponent
import com.teldatec.teldatec.data.model.shop.GetShopGouMaiJiLuRes
import com.teldatec.teldatec.data.model.shop.ShangpinView
import com.teldatec.teldatec.data.model.shop.ShopKehuDizhiData
import com.teldatec.teldatec.request.ShopService
import com.teldatec.teldatec.util.ToastUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import javax.inject.Inject

class ShopLijiGoumaiActivity : BaseBackActivity() {

    lateinit var appData: App
    var id : Int = 0//商品id
    var shangpinviewJson : String = ""
    /**
     * Parsed from shangpinviewJson in onCreate; stays null when the extra is missing, and then the
     * buy button and address list are never set up.
     */
    var shangpinview : ShangpinView? = null
    var uid : Int = 0
    /**
     * Kept whenever the stored user password is null or empty; passed to every ShopService this
     * screen builds.
     */
    var password = "default_password"
    private var mMaterialDialog: MaterialDialog? = null

    lateinit var mRecyclerView : RecyclerView
    lateinit var mPtrFrame: PtrClassicFrameLayout
    /**
     * Next address page to request. updateData resets it to 0 and each loaded page sets it to the
     * server's page number plus one, so 0 means the next result replaces the list instead of
     * appending to it.
     */
    var p = 0
    internal var mNoMoreDataView: View? = null
    /**
     * Id of the chosen saved address, 0 when none is chosen; sent with the order and toggled by
     * address taps.
     */
    var dizhi_id : Int = 0
    var prepos: Int = 0
    /**
     * 1 when the tapped row becomes selected and 0 when it is deselected; passed to setSelected to
     * mark the row.
     */
    var setbg: Int = 0
    /**
     * Total number of saved addresses, written from each address response in the filter step on
     * the io thread before onNext reads it.
     */
    var count: Int = 0
    var uidjifen : Int = 0

    override fun fanhuiActivityComponent() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_liji_goumai)
        setCenterTitleOnly("购买商品")
        appData = this.application as App
        // userInfo is dereferenced with !!, so a logged-in user is required before this screen
        // opens.
        uid = appData.userInfo!!.uid
        if (appData.userInfo!!.password?.isNotEmpty() == true){
            if (appData.userInfo!!.password != ""){
                password = appData.userInfo!!.password
            }else
                password = "default_password"
        }else
            password = "default_password"
        id = intent.getIntExtra("id", 0)
        // With no item JSON only a toast is shown; the click listener, mRecyclerView and the
        // adapter stay unset.
        if (intent.getStringExtra("shangpinviewJson").isNullOrEmpty()) {
            ToastUtil.showShort(this, "读取商品信息失败！")
        } else{
            shangpinviewJson = intent.getStringExtra("shangpinviewJson")
            shangpinview = Gson().fromJson(shangpinviewJson, ShangpinView::class.java)
            findViewById<TextView>(R.id.tv_title).text = shangpinview!!.name
            findViewById<TextView>(R.id.tv_jiazhi).text = "豆币：" + (shangpinview!!.jiazhi.toString())
            // shiwu 0 shows the recipient and yunfei sections; any other value hides all three.
            if (shangpinview?.shiwu!! == 0){
                findViewById<LinearLayout>(R.id.xinxiLinearLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.fg_yunfei).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_yunfei).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.xinxiLinearLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.fg_yunfei).visibility = View.GONE
                findViewById<TextView>(R.id.tv_yunfei).visibility = View.GONE
            }
            findViewById<Button>(R.id.btn_lijigoumai).setOnClickListener {
                // A saved address or a non-physical item only needs the contact phone
                if (dizhi_id != 0 || shangpinview!!.shiwu != 0){
                    // An empty contact phone field stops the order with a toast on both paths.
                    if ("".equals(findViewById<EditText>(R.id.et_lxdh).text) ||  findViewById<EditText>(R.id.et_lxdh).text.isEmpty()){
                        ToastUtil.showShort(this, "联系电话不能为空！")
                    } else {
                        // The progress dialog is dismissed in every callback of
                        // fetchGetShopGouMaiJiLuRes, so it has to exist before that call.
                        mMaterialDialog = MaterialDialog.Builder(this@ShopLijiGoumaiActivity)
                                .content("请等待...")
                                .progress(true, 0)
                                .show()
                        // Sends the item's shiwu, the item id as a string, the literal "1", its
                        // jiazhi, the credentials, dizhi_id and every form field; the typed
                        // recipient fields are passed even when a saved address is chosen.
                        ShopComponent.builder()
                                .shopModule(ShopService(shangpinview!!.shiwu, id.toString(),"1", shangpinview!!.jiazhi, uid, password,
                                        dizhi_id, findViewById<EditText>(R.id.et_kehuname).text.toString(), findViewById<EditText>(R.id.et_kehudianhua).text.toString(), findViewById<EditText>(R.id.et_kehudizhi).text.toString(),
                                        findViewById<EditText>(R.id.et_lxdh).text.toString(), findViewById<EditText>(R.id.et_liuyan).text.toString()))
                                .build()
                                .inject(this)
                        fetchGetShopGouMaiJiLuRes()
                    }
                } else {
                    // Fields are checked in the order name, phone, address, contact phone; the
                    // first empty one shows its own toast and nothing is sent.
                    if ("".equals(findViewById<EditText>(R.id.et_kehuname).text) ||  findViewById<EditText>(R.id.et_kehuname).text.isEmpty()){
                        ToastUtil.showShort(this, "收件人姓名不能为空！")
                    } else
                        if ("".equals(findViewById<EditText>(R.id.et_kehudianhua).text) ||  findViewById<EditText>(R.id.et_kehudianhua).text.isEmpty()){
                            ToastUtil.showShort(this, "收件人电话不能为空！")
                        } else
                            if ("".equals(findViewById<EditText>(R.id.et_kehudizhi).text) ||  findViewById<EditText>(R.id.et_kehudizhi).text.isEmpty()){
                                ToastUtil.showShort(this, "收件人地址不能为空！")
                            } else
                                if ("".equals(findViewById<EditText>(R.id.et_lxdh).text) ||  findViewById<EditText>(R.id.et_lxdh).text.isEmpty()){
                                    ToastUtil.showShort(this, "联系电话不能为空！")
                                } else {
                                    mMaterialDialog = MaterialDialog.Builder(this@ShopLijiGoumaiActivity)
                                            .content("请等待...")
                                            .progress(true, 0)
                                            .show()
                                    ShopComponent.builder()
                                            .shopModule(ShopService(shangpinview!!.shiwu, id.toString(),"1", shangpinview!!.jiazhi, uid, password,
                                                    dizhi_id, findViewById<EditText>(R.id.et_kehuname).text.toString(), findViewById<EditText>(R.id.et_kehudianhua).text.toString(), findViewById<EditText>(R.id.et_kehudizhi).text.toString(),
                                                    findViewById<EditText>(R.id.et_lxdh).text.toString(), findViewById<EditText>(R.id.et_liuyan).text.toString()))
                                            .build()
                                            .inject(this)
                                    fetchGetShopGouMaiJiLuRes()
                                }
                }
            }
            // Must be set before initAdapter, which attaches the layout manager and adapter to it.
            mRecyclerView = findViewById(R.id.mdizhiRecyclerView)

            initAdapter()
            // Runs after initAdapter because updateData dereferences mIndexAdapter.
            updateData()
        }
    }


    
    @Inject
    lateinit var mGetShopGouMaiJiLuResObservable: Observable<GetShopGouMaiJiLuRes>
    /**
     * Runs the injected order request on the io thread and handles it on the main thread. Status 1
     * shows the server's tishi text and closes the screen; any other status shows tishi and keeps
     * the screen open so the user can submit again. Errors dismiss the dialog and show the
     * exception message.
     */
    fun fetchGetShopGouMaiJiLuRes() {
        mGetShopGouMaiJiLuResObservable
                .subscribeOn(Schedulers.io())
                .filter {
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                onNext = { it ->
                    mMaterialDialog!!.dismiss()
                    if (it.status == 1){
                        ToastUtil.showShort(this, it.tishi)
                         finish()
                    } else
                        ToastUtil.showShort(this, it.tishi)
                    println(it.tishi)
                },
                onError = { it ->
                    mMaterialDialog!!.dismiss()
                    it.printStackTrace()
                    ToastUtil.showShort(this, "出错了:" + it.message)
                },
                onCompleted = {
                    mMaterialDialog!!.dismiss()
                }
        )
    }



    /**
     * Created empty in initAdapter and filled page by page by fetchshopkehudizhiData.
     */
    var mIndexAdapter: ShopKehuDizhiAdapter? = null
    private fun initAdapter() {
        mIndexAdapter = ShopKehuDizhiAdapter(R.layout.item_shop_kehudizhi, null)
        mIndexAdapter!!.setItemClickListener(object : ShopKehuDizhiAdapter.KehuDizhiItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Taps toggle one selection: with none chosen, tapping the row with id 7 sets
                // dizhi_id to 7 and hides the new-address form; tapping row 7 again resets
                // dizhi_id to 0, shows the form and prefills it from that row; tapping row 9 while
                // 7 is chosen switches to 9.
                if (dizhi_id == 0){
                    dizhi_id = mIndexAdapter!!.data[position].id
                    setbg = 1
                    findViewById<LinearLayout>(R.id.xindizhiLinearLayout).visibility = View.GONE
                } else{
                    if (dizhi_id == mIndexAdapter!!.data[position].id) {
                        dizhi_id = 0
                        setbg = 0
                        findViewById<LinearLayout>(R.id.xindizhiLinearLayout).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_kehuname).setText(mIndexAdapter!!.data[position].kehuname.toString())
                        findViewById<EditText>(R.id.et_kehudianhua).setText(mIndexAdapter!!.data[position].kehudianhua.toString())
                        findViewById<EditText>(R.id.et_kehudizhi).setText(mIndexAdapter!!.data[position].kehudizhi.toString())
                    } else {
                        setbg = 1
                        dizhi_id = mIndexAdapter!!.data[position].id
                        findViewById<LinearLayout>(R.id.xindizhiLinearLayout).visibility = View.GONE
                    }
                }
                mIndexAdapter!!.setSelected(position, setbg)
            }
            fun onItemLongClick(view: View, position: Int) {

            }
        })
        // One column, vertical, so the grid behaves like a plain list.
        mRecyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView.adapter = mIndexAdapter
        mIndexAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mIndexAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Pages hold 5 addresses each
            if (p < count / 5 + 1) {
                // With count 12 the limit is 12 / 5 + 1 = 3 in integer division, so loading goes
                // on while p is 0, 1 or 2, after which loadMoreEnd stops further requests.
                ShopComponent.builder()
                        .shopModule(ShopService(uid, password))
                        .build()
                        .inject(this)
                fetchshopkehudizhiData()
            } else {
                mIndexAdapter!!.loadMoreEnd()
            }
        }, mRecyclerView)
    }

    
    @Inject
    lateinit var mshopkehudizhidataObservable: Observable<ShopKehuDizhiData>
    /**
     * Loads one address page. The filter only records count and passes every item. With count
     * above 0, page 0 replaces the adapter data and later pages append and end the load-more
     * state; with count 0 a toast is shown and the list is left as it was. An error calls
     * loadMoreFail, so the adapter lets the user retry the page.
     */
    fun fetchshopkehudizhiData() {
        mshopkehudizhidataObservable
                .subscribeOn(Schedulers.io())
                .filter {
                    this.count = it.count
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                onNext = { it ->
                    if (count > 0) {
                        val list = it.list
                        if (p == 0) {
                            mIndexAdapter!!.setNewData(list)
                        } else {
                            mIndexAdapter!!.addData(list)
                            mIndexAdapter!!.loadMoreComplete()
                        }
                        // Takes the page number from the response, not from the local p, so the
                        // next request follows whatever page the server returned.
                        p = it.p + 1
                    } else {
                        ToastUtil.showShort(this, "暂无地址信息")
                    }
                },
                onError = { it ->
                    it.printStackTrace()
                    mIndexAdapter!!.loadMoreFail()
                    ToastUtil.showShort(this, "出错了:" + it.message)
                },
                onCompleted = {
                    mIndexAdapter!!.loadMoreComplete()
                }
        )
    }

    /**
     * True only when the list is scrolled to its top, since canScrollVertically(-1) asks whether
     * it can still move upward.
     */
    fun checkCanDoRefresh(): Boolean {
        return !mRecyclerView.canScrollVertically(-1)
    }

    /**
     * Restarts paging from the first page: footers are removed and p is set to 0, so the next
     * result replaces the list through setNewData.
     */
    fun updateData() {
        mIndexAdapter!!.removeAllFooterView()
        p = 0
        ShopComponent.builder()
                .shopModule(ShopService(uid, password))
                .build()
                .inject(this)
        fetchshopkehudizhiData()
    }

    /**
     * Left empty because injection is done per request, right before each fetch.
     */
    override fun setupActivityComponent() {}

}
