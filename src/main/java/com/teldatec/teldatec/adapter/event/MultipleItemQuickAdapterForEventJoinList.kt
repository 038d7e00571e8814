/*
 * Shows the entries of an event's join list in a RecyclerView and lets a signed-in user boost the
 * entrants in the boost-type rows. The constructor reads the login state from App once and maps
 * each item type to its row layout. convert fills each row, and for boost rows it wires a button
 * that builds an EventComponent for that entrant. The component injects a fresh request observable
 * into this adapter, and subscribeTuiJianZhiShu then runs that request. Its answer updates the
 * tapped row and opens an ad dialog whose banner can open an article, an event or a web page.
 */
package com.teldatec.teldatec.adapter.event

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.glide.RoundedCornersTransformation
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.event.AddTuiJianZhiShu
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.item.ZhuliItem
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.view.activity.BaseDialog
import com.teldatec.teldatec.view.activity.EventDetailActivity
import com.teldatec.teldatec.view.activity.LoginActivity
import com.teldatec.teldatec.view.activity.WebLiuLanActivity
import com.teldatec.teldatec.view.activity.ZixunDetailActivity
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

/**
 * 助力列表页面的recyclerview的adapter *
 */
class MultipleItemQuickAdapterForEventJoinList(appData: App, dataSet: MutableList<ZhuliItem>?) : BaseMultiItemQuickAdapter<ZhuliItem, BaseViewHolder>(dataSet) {
    /**
     * Rebuilt for each boost answer, so it refers to the dialog of the latest answer.
     */
    protected var dialog: BaseDialog? = null
    /**
     * Set by each boost tap. The answer writes the new score into this holder, so a later tap
     * moves the update to that row.
     */
    var currentHolder: BaseViewHolder? = null
    /**
     * Stays empty when App has no loginType. In that case every boost tap takes the sign-in
     * branch.
     */
    var token = ""
    /**
     * Stays at this default unless the user info carries a non-empty password. A boost tap sends a
     * request only once it differs from the default.
     */
    var password = "demoapp"
    lateinit var appdata: App
    var uid = 0

    /**
     * Replaced on every boost tap by injecting a component built for that entrant's id. It is read
     * only after that injection, and reading it before any tap would throw because it is still
     * uninitialized.
     */
    @Inject
    lateinit var appaddtuijianzhishuObservable: Observable<AddTuiJianZhiShu>

    /**
     * The boost requests; the screen showing the list unsubscribes them when it is destroyed, so no
     * answer opens the dialog on a finished screen.
     */
    val subscriptions = CompositeSubscription()

    /**
     * The login state is copied once here, so a later sign-in is not seen until the adapter is
     * rebuilt.
     */
    init {
        this.appdata = appData
        if (!appData.loginType.isNullOrEmpty()) {
            token = appData.loginType!!
        }
        // appData.userInfo must be non-null when the adapter is built, or the !! throws.
        uid = appData.userInfo!!.uid
        if (!appData.userInfo!!.password.isNullOrEmpty()) {
            password = appData.userInfo!!.password
        }
        // Each registered type maps to its own layout. convert binds only the types it matches, so
        // a blank row keeps its layout as inflated.
        addItemType(ZhuliItem.EventJoinItemType.getTypeBlank(), R.layout.item_one_index_blank)//空白占位
        addItemType(ZhuliItem.EventJoinItemType.getTypeTitle(), R.layout.item_eventjoin_index_biaoti)//标题标签
        addItemType(ZhuliItem.EventJoinItemType.getTypeBoost(), R.layout.item_eventjoin_index_jiayouzhuli)//加油助力
        addItemType(ZhuliItem.EventJoinItemType.getTypeRandomSelect(), R.layout.item_eventjoin_index_suijichouxuan)//随机抽选
        addItemType(ZhuliItem.EventJoinItemType.getTypeSignUpOrder(), R.layout.item_eventjoin_index_baomingxianhou)//报名先后
        addItemType(ZhuliItem.EventJoinItemType.getTypeBoostWinner(), R.layout.item_eventjoin_index_jiayouzhuli_zj)//加油助力中奖
        addItemType(ZhuliItem.EventJoinItemType.getTypeRandomSelectWinner(), R.layout.item_eventjoin_index_suijichouxuan_zj)//随机抽选中奖
        addItemType(ZhuliItem.EventJoinItemType.getTypeSignUpOrderWinner(), R.layout.item_eventjoin_index_baomingxianhou_zj)//报名先后中奖
    }

    override fun convert(helper: BaseViewHolder, item: ZhuliItem) {
        when (item.getItemType()) {
            // Title rows need no data and keep their layout as inflated.
            ZhuliItem.EventJoinItemType.getTypeTitle() -> {

            }
            // The button label depends on isend: 0 shows one label, and any other value or a null
            // entrant shows the other.
            ZhuliItem.EventJoinItemType.getTypeBoost() -> {
                if (item.zhuli != null && item.zhuli?.isend == 0) {
                    helper.setText(R.id.btn_jiayou, "结束")
                } else {
                    helper.setText(R.id.btn_jiayou, "加油")
                }
                // The rank shown is the holder's adapter position, so the row at position 3 shows
                // "3". A null entrant makes the score text read "null".
                helper.setText(R.id.tv_pos, helper.adapterPosition.toString())
                        .setText(R.id.tv_name, item.zhuli?.name)
                        .setText(R.id.tv_mobile, item.zhuli?.mobile)
                        .setText(R.id.tv_zhuli, item.zhuli?.zhuli.toString())
                        .setOnClickListener(R.id.btn_jiayou, View.OnClickListener {
                            // Remember the row before the request starts, so the asynchronous
                            // answer knows which score text to update.
                            currentHolder = helper
                            // A request goes out only with a non-empty token and a password
                            // changed from the default.
                            if (!token.isNullOrEmpty() && token != "" && password != "demoapp") {
                                // The module is built around this entrant's id, the user id and
                                // the password, and injecting it swaps in the request for this
                                // entrant. This must come before subscribeTuiJianZhiShu, which
                                // reads the injected observable.
                                EventComponent.builder()
                                        .eventModule(EventService(item.zhuli!!.id, uid, password))
                                        .build().inject(this)
                                subscribeTuiJianZhiShu()
                            } else {
                                // Not signed in, or the session has expired: show a toast, wipe
                                // the stored user info and send the user to the sign-in screen.
                                ToastUtil.showShort(mContext, "还没有登录,或登录超时，请重新登录！")
                                appdata.clearUserInfo()
                                mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                            }
                        })
                        .setOnClickListener(R.id.rl_item_eventjoin_index_jiayouzhuli, View.OnClickListener {

                        })
            }
            // Binds and clicks exactly like a boost row, shown with the winner layout.
            ZhuliItem.EventJoinItemType.getTypeBoostWinner() -> {
                if (item.zhuli != null && item.zhuli?.isend == 0) {
                    helper.setText(R.id.btn_jiayou, "结束")
                } else {
                    helper.setText(R.id.btn_jiayou, "加油")
                }
                helper.setText(R.id.tv_pos, helper.adapterPosition.toString())
                        .setText(R.id.tv_name, item.zhuli?.name)
                        .setText(R.id.tv_mobile, item.zhuli?.mobile)
                        .setText(R.id.tv_zhuli, item.zhuli?.zhuli.toString())
                        .setOnClickListener(R.id.btn_jiayou, View.OnClickListener {
                            currentHolder = helper
                            if (!token.isNullOrEmpty() && token != "" && password != "demoapp") {
                                EventComponent.builder()
                                        .eventModule(EventService(item.zhuli!!.id, uid, password))
                                        .build().inject(this)
                                subscribeTuiJianZhiShu()
                            } else {
                                ToastUtil.showShort(mContext, "还没有登录,或登录超时，请重新登录！")
                                appdata.clearUserInfo()
                                mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                            }
                        })
            }
            // With isend 0, a row is marked chosen when prize + 1 > its position. For example,
            // prize 3 marks positions 0 to 3 and labels position 4 as ended. With any other isend,
            // or a null entrant, every row shows the pending label.
            ZhuliItem.EventJoinItemType.getTypeRandomSelect() -> {
                if (item.zhuli != null && item.zhuli?.isend == 0) {
                    if (item.zhuli!!.prize + 1 > helper.adapterPosition) {
                        helper.setText(R.id.btn_jiayou, "选中")
                    } else {
                        helper.setText(R.id.btn_jiayou, "结束")
                    }
                } else {
                    helper.setText(R.id.btn_jiayou, "待选")
                }
                helper.setText(R.id.tv_pos, helper.adapterPosition.toString())
                        .setText(R.id.tv_name, item.zhuli?.name)
                        .setText(R.id.tv_mobile, item.zhuli?.mobile)
                        .setText(R.id.tv_zhuli, item.zhuli?.zhuli.toString())
            }
            // Same labelling rule as the random-select rows, shown with the winner layout.
            ZhuliItem.EventJoinItemType.getTypeRandomSelectWinner() -> {
                if (item.zhuli != null && item.zhuli?.isend == 0) {
                    if (item.zhuli!!.prize + 1 > helper.adapterPosition) {
                        helper.setText(R.id.btn_jiayou, "选中")
                    } else {
                        helper.setText(R.id.btn_jiayou, "结束")
                    }
                } else {
                    helper.setText(R.id.btn_jiayou, "待选")
                }
                helper.setText(R.id.tv_pos, helper.adapterPosition.toString())
                        .setText(R.id.tv_name, item.zhuli?.name)
                        .setText(R.id.tv_mobile, item.zhuli?.mobile)
                        .setText(R.id.tv_zhuli, item.zhuli?.zhuli.toString())
            }
            // Same chosen, ended and pending labelling as the random-select rows, by adapter
            // position.
            ZhuliItem.EventJoinItemType.getTypeSignUpOrder() -> {
                if (item.zhuli != null && item.zhuli?.isend == 0) {
                    if (item.zhuli!!.prize + 1 > helper.adapterPosition) {
                        helper.setText(R.id.btn_jiayou, "选中")
                    } else {
                        helper.setText(R.id.btn_jiayou, "结束")
                    }
                } else {
                    helper.setText(R.id.btn_jiayou, "待选")
                }
                helper.setText(R.id.tv_pos, helper.adapterPosition.toString())
                        .setText(R.id.tv_name, item.zhuli?.name)
                        .setText(R.id.tv_mobile, item.zhuli?.mobile)
                        .setText(R.id.tv_zhuli, item.zhuli?.zhuli.toString())
            }
            // Same labelling rule again, shown with the sign-up-order winner layout.
            ZhuliItem.EventJoinItemType.getTypeSignUpOrderWinner() -> {
                if (item.zhuli != null && item.zhuli?.isend == 0) {
                    if (item.zhuli!!.prize + 1 > helper.adapterPosition) {
                        helper.setText(R.id.btn_jiayou, "选中")
                    } else {
                        helper.setText(R.id.btn_jiayou, "结束")
                    }
                } else {
                    helper.setText(R.id.btn_jiayou, "待选")
                }
                helper.setText(R.id.tv_pos, helper.adapterPosition.toString())
                        .setText(R.id.tv_name, item.zhuli?.name)
                        .setText(R.id.tv_mobile, item.zhuli?.mobile)
                        .setText(R.id.tv_zhuli, item.zhuli?.zhuli.toString())
            }
        }
    }

    /**
     * The request runs on the IO scheduler and its answer arrives on the main thread, where views
     * and the dialog can be touched. The subscription goes into subscriptions so the owning screen
     * can cancel it.
     */
    private fun subscribeTuiJianZhiShu() {
        // Every tap adds another subscription to the same composite, so concurrent taps each
        // deliver their own answer.
        subscriptions.add(appaddtuijianzhishuObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            if (it.status == 1) {
                                // The new score is written only when status is 1. The ad dialog
                                // below opens for any status.
                                currentHolder?.setText(R.id.tv_zhuli, it.zhishu.toString())
                            }
                            // Ad dialog shown after a boost
                            dialog = BaseDialog(mContext, R.style.BaseDialog, R.layout.custom_dialog_jiayouad_layout)
                            val tv_adtip = dialog!!.findViewById<TextView>(R.id.tv_adtip)
                            val iv_jiayouad = dialog!!.findViewById<ImageView>(R.id.iv_jiayouad)
                            val btnOk = dialog!!.findViewById<Button>(R.id.btn_update)
                            dialog!!.show()
                            tv_adtip.text = it.tishi
                            Glide.with(mContext)
                                    .load(it.banner.pic)
                                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL)).placeholder(R.drawable.gxylyn))
                                    .into(iv_jiayouad)
                            val banner: Banner = it.banner
                            iv_jiayouad.setOnClickListener {
                                // A tap on the banner does nothing when murl is empty, "#", or one
                                // fixed site address.
                                if (banner.murl != "" && banner.murl != "#" && banner.murl != "http://www.demo-app.example") {
                                    // For "zixun" banners, murl must hold a numeric article id, or
                                    // toInt throws inside the click handler.
                                    if (banner.urltype == "zixun") {
                                        mContext.startActivity(Intent(mContext, ZixunDetailActivity::class.java).putExtra("aId", banner.murl.toInt()).putExtra("zixunTitle", banner.title))
                                    } else if (banner.urltype == "event") {
                                        // For "event" banners, murl holds the event as JSON. It is
                                        // parsed to read the id, then serialized again to pass to
                                        // the detail screen.
                                        val event = Gson().fromJson(banner.murl, Event::class.java)
                                        val eventJson = Gson().toJson(event)
                                        mContext.startActivity(Intent(mContext, EventDetailActivity::class.java).putExtra("id", event.id).putExtra("eventJson", eventJson))
                                    } else {
                                        // Any other url type opens murl in the in-app web view,
                                        // with the banner title.
                                        mContext.startActivity(Intent(mContext, WebLiuLanActivity::class.java).putExtra("url", banner.murl).putExtra("title", banner.title))
                                    }
                                }
                            }
                            btnOk.setOnClickListener { dialog!!.dismiss() }
                            dialog!!.show()
                        },
                        onError = { it.printStackTrace() }
                ))
    }
}
