/*
 * Shows one event's detail screen: a header built from an Event passed in as JSON, web views for
 * the description and the signup notes, a participant list and a comment list, and actions for
 * like, follow, comment, signup and WeChat sharing. Each network action follows the same order:
 * build EventComponent with an EventService that carries that action's parameters, inject it into
 * this activity so the lateinit Observable fields are set, then subscribe to the matching field.
 * Work is subscribed on the io scheduler and results are observed on the main thread. Most
 * requests show the shared mMaterialDialog while they run and dismiss it when they finish.
 * onCreate drives setup: initwebview ends by starting the detail request, and initjoinAdapter
 * chains into initcommentAdapter.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventCommentList
import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventJoinList
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.component.EventInjector
import com.teldatec.teldatec.item.CommentItem
import com.teldatec.teldatec.item.ZhuliItem
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.event.BannerFanZan
import com.teldatec.teldatec.data.model.event.BannerZan
import com.teldatec.teldatec.data.model.event.CommentData
import com.teldatec.teldatec.data.model.event.Dian
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.data.model.event.EventCommentResTishi
import com.teldatec.teldatec.data.model.event.EventDetail
import com.teldatec.teldatec.data.model.event.Zhuli
import com.teldatec.teldatec.data.model.event.ZhuliData
import com.teldatec.teldatec.data.model.gongyong.ResTishi
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

/**
 * The lateinit Observable fields are set only by inject(this). Reading one before its injection
 * throws UninitializedPropertyAccessException, so every fetch method must run after an injection
 * has set the field it subscribes to.
 */
class EventDetailActivity : BaseWebActivity() {


    /**
     * Assigned in onCreate before initbaoming, which reads userInfo and loginType from it.
     */
    lateinit var appData: App

    lateinit var eventComponent: EventInjector


    private var eventModule: EventService? = null
    lateinit var detailObservable: Observable<EventDetail>

    lateinit var bannerfanzanObservable: Observable<BannerFanZan>

    lateinit var bannerzanObservable: Observable<BannerZan>

    private var menu: Menu? = null
    private var popupMenu: PopupMenu? = null

    /**
     * description, sharetitle and url are read by fenxiangActivityComponent at the moment a share
     * item is tapped, so the message carries whatever values they hold then.
     */
    var description: String? = null
    var eventJson: String = ""
    var eventDetail: EventDetail? = null
    var event: Event? = null
    var banner: Banner? = null
    /**
     * Event id from the intent, defaulting to 0 when absent. Every EventService built in this
     * class takes it.
     */
    var id: Int = 0
    /**
     * Copied from App.userInfo in onCreate and passed to every EventService that identifies the
     * user.
     */
    var uid: Int = 0
    /**
     * One field shared by every request that shows a progress dialog. Each doOnSubscribe
     * overwrites it, and each onCompleted or onError dismisses whatever it holds at that moment
     * with !!, so a dialog must have been assigned before those callbacks run.
     */
    internal var mMaterialDialog: MaterialDialog? = null
    var js: ArrayList<String>? = null
    var css: ArrayList<String>? = null
    var sharetitle: String? = null

    /**
     * Assigned in initcommentAdapter. The comment count TextView is looked up separately in
     * fetchEventCommentListData.
     */
    lateinit var mcommentRecyclerView: RecyclerView

    lateinit var mEventJoinListObservable: Observable<ZhuliData>

    lateinit var mjoinRecyclerView: RecyclerView

    /**
     * Nullable until initjoinAdapter creates it. onDestroy reaches it through a safe call.
     */
    var mjoinIndexAdapter: MultipleItemQuickAdapterForEventJoinList? = null
    lateinit var mjoinList: Array<Zhuli>

    var mjoinPosition: Int = 0

    lateinit var mEventCommentListObservable: Observable<CommentData>


    var mcommentIndexAdapter: MultipleItemQuickAdapterForEventCommentList? = null

    internal var imageUrl: String? = null
    internal var url: String? = null
    /**
     * Replaced by a fresh request on every share tap, so no state carries over from one share to
     * the next.
     */
    var req: SendMessageToWX.Req = SendMessageToWX.Req()

    lateinit var joinObservable: Observable<ResTishi>

    lateinit var dianObservable: Observable<Dian>

    lateinit var eventAddcommentObservable: Observable<EventCommentResTishi>

    /**
     * Setup order matters here. The header is filled first, then appData is set, which initbaoming
     * needs. The web views are configured next, and the description view also starts the detail
     * request. The participant RecyclerView is assigned before the listeners are wired, and the
     * list adapters are created last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)
        id = intent.getIntExtra("id", 0)
        // The intent must carry eventJson. An empty string skips the header fill and leaves event
        // null.
        eventJson = intent.getStringExtra("eventJson")
        if (eventJson != "") {
            event = Gson().fromJson(eventJson, Event::class.java)
            initxinxiview()
        }
        this.setLeftTitleAndDoNotDisplayHomeAsUp("示例应用")
        appData = application as App
        // Requires userInfo to be present. The !! throws NullPointerException if the screen opens
        // without it.
        this.uid = appData.userInfo!!.uid
        initbaoming()
        initbmxzwebview()
        // initwebview ends with injectModule, so the event detail request starts here during
        // onCreate.
        initwebview()
        // Must be assigned before initjoinAdapter at the end of onCreate, which attaches the
        // adapter to this view.
        mjoinRecyclerView = findViewById(R.id.recyclerView_joinlist)
        mjoinRecyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        )


        // Both "more" links pass the event id and the event re-serialized to JSON, so the list
        // screens receive the same data this screen parsed.
        findViewById<TextView>(R.id.tv_commentckgd).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    EventCommentListActivity::class.java
                ).putExtra("id", id)
                    .putExtra("eventJson", Gson().toJson(event))
            )
        }

        findViewById<TextView>(R.id.tv_joinckgd).setOnClickListener {
            startActivity(
                Intent(this, EventJoinListActivity::class.java).putExtra(
                    "id",
                    id
                )
                    .putExtra("eventJson", Gson().toJson(event))
            )
        }

        // Swaps the bottom bars: the signup bar is hidden and the comment input is shown. The add
        // and cancel buttons swap them back.
        findViewById<ImageButton>(R.id.btnPinglun).setOnClickListener {
            findViewById<FrameLayout>(R.id.dibubmFrameLayout).setVisibility(View.GONE)
            findViewById<FrameLayout>(R.id.dibuplFrameLayout).setVisibility(View.VISIBLE)
        }

        findViewById<Button>(R.id.btnAddComment).setOnClickListener {
            val content = findViewById<EditText>(R.id.editAddContent).text.toString()

            // Both tests are the same emptiness check. The length test below also rejects text of
            // three characters or fewer, so "abc" is refused and "abcd" is sent.
            if (content.isEmpty() && content == "") {
                ToastUtil.showShort(this@EventDetailActivity, "内容不能为空")
            } else {
                if (content.length > 3) {
                    // A component built with id, uid and the text is injected before
                    // fetchEventAddComment reads eventAddcommentObservable.
                    EventComponent.builder().eventModule(EventService(id, uid, content)).build().inject(this)
                    fetchEventAddComment(content)
                } else {

                    ToastUtil.showShort(this@EventDetailActivity, "内容不能太短！")
                }
            }
            // Runs after every outcome, so the signup bar returns even when the text was rejected.
            // The typed text stays in the field.
            findViewById<FrameLayout>(R.id.dibubmFrameLayout).setVisibility(View.VISIBLE)
            findViewById<FrameLayout>(R.id.dibuplFrameLayout).setVisibility(View.GONE)

        }

        // Only restores the signup bar. The typed comment is kept.
        findViewById<Button>(R.id.btnquxiaoComment).setOnClickListener {
            findViewById<FrameLayout>(R.id.dibubmFrameLayout).setVisibility(View.VISIBLE)
            findViewById<FrameLayout>(R.id.dibuplFrameLayout).setVisibility(View.GONE)
        }

        // Starts the participant list and, through it, the comment list.
        initjoinAdapter()
    }

    /**
     * Status 1 opens the full comment list for this event. The server's message is toasted for
     * every status, and failures go to AddCommentErrorHandler.
     */
    private fun fetchEventAddComment(content: String) {
        eventAddcommentObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { tishi ->
                if (tishi.status == 1) {
                    startActivity(
                        Intent(
                            this,
                            EventCommentListActivity::class.java
                        ).putExtra("id", id)
                            .putExtra(
                                "eventJson",
                                Gson().toJson(event)
                            )
                    )
                }
                ToastUtil.showShort(this, tishi.tishi)
            }, onError = AddCommentErrorHandler)


    }


    /**
     * Creates the comment adapter with no data, injects a component built from the event id, and
     * starts the fetch before the adapter is attached. This order still works because
     * observeOn(mainThread) posts the result, so onNext runs only after this method has set the
     * adapter on the RecyclerView.
     */
    private fun initcommentAdapter() {

        mcommentRecyclerView = findViewById(R.id.recyclerView_commentlist)
        mcommentRecyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        mcommentIndexAdapter = MultipleItemQuickAdapterForEventCommentList(appData, null)
        // The SCALEIN animation plays as rows appear once setNewData fills the adapter.
        mcommentIndexAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        EventComponent.builder().eventModule(EventService(id, 0))
            .build()
            .inject(this)

        fetchEventCommentListData()


        mcommentRecyclerView.setAdapter(mcommentIndexAdapter)
    }


    /**
     * Only data that passes CommentListFilter reaches onNext. onNext shows data.count as the
     * total, not the length of the list it received, and replaces the adapter's rows.
     */
    private fun fetchEventCommentListData() {

        mEventCommentListObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(CommentListFilter)
            .subscribeBy(onNext = { data ->
                val sections = parseEventCommentList(data)
                findViewById<TextView>(R.id.commentcount).setText(data.count.toString())
                mcommentIndexAdapter!!.setNewData(sections)
            }, onError = CommentListErrorHandler)

    }

    /**
     * Every comment becomes a typeFooter row in server order. An empty list gives an empty
     * result, since 0..-1 is an empty range.
     */
    private fun parseEventCommentList(data: CommentData): List<CommentItem> {
        // 在这做数据转换显示
        val sections = ArrayList<CommentItem>()
        val it = data.list
        var l = it.size
        for (i in 0..l - 1) {
            sections.add(
                CommentItem(
                    CommentItem.typeFooter,
                    it.get(i)
                )
            )
        }
        return sections
    }

    /**
     * Same pattern as initcommentAdapter, applied to the participant list. fetchEventjoinListData
     * subscribes immediately and so captures its observable, which means the injection that
     * initcommentAdapter performs afterwards does not change this request.
     */
    private fun initjoinAdapter() {

        // The adapter keeps subscriptions of its own, which onDestroy unsubscribes.
        mjoinIndexAdapter = MultipleItemQuickAdapterForEventJoinList(appData, null)
        mjoinIndexAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        EventComponent.builder().eventModule(EventService(id, uid, 0, ""))
            .build()
            .inject(this)

        fetchEventjoinListData()


        mjoinRecyclerView.setAdapter(mjoinIndexAdapter)

        this.initcommentAdapter()
    }




    /**
     * Only data that passes JoinListFilter reaches onNext, which replaces all rows of the join
     * adapter with the parsed list.
     */
    private fun fetchEventjoinListData() {

        mEventJoinListObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(JoinListFilter)
            .subscribeBy(onNext = { data ->
                val sections = parseEventJoinList(data)
                mjoinIndexAdapter!!.setNewData(sections)
            }, onError = JoinListErrorHandler)

    }

    /**
     * Starts with one typeLabel row that has no data. Each entry is then typed by data.jlxs and by
     * whether its index is below data.prize. Example: jlxs 2, prize 3 and five entries give the
     * label row, three typeMore rows and two typeHeader rows.
     */
    private fun parseEventJoinList(data: ZhuliData): List<ZhuliItem> {
        // 在这做数据转换显示
        val sections = ArrayList<ZhuliItem>()
        val it = data.list
        var l = it.size
        // The label row is added even when the list is empty, so the result always has at least
        // one row.
        sections.add(
            ZhuliItem(
                ZhuliItem.typeLabel,
                null
            )
        )
        for (i in 0..l - 1) {
            // 单一项视图
            when (data.jlxs) {
                1 -> {
                    if (data.prize > i) {
                        sections.add(
                            ZhuliItem(
                                ZhuliItem.typeBody,
                                it.get(i)
                            )
                        )
                    } else {
                        sections.add(
                            ZhuliItem(
                                ZhuliItem.typeUnknown,
                                it.get(i)
                            )
                        )
                    }
                }

                2 -> {
                    if (data.prize > i) {
                        sections.add(
                            ZhuliItem(
                                ZhuliItem.typeMore,
                                it.get(i)
                            )
                        )
                    } else {
                        sections.add(
                            ZhuliItem(
                                ZhuliItem.typeHeader,
                                it.get(i)
                            )
                        )
                    }
                }
                3 -> {
                    if (data.prize > i) {
                        sections.add(
                            ZhuliItem(
                                ZhuliItem.typeFooter,
                                it.get(i)
                            )
                        )
                    } else {
                        sections.add(
                            ZhuliItem(
                                ZhuliItem.typeTitle,
                                it.get(i)
                            )
                        )
                    }
                }
            }
        }
        return sections
    }

    /**
     * Prefills the signup form from userInfo; a null value leaves its field empty. Also wires the
     * like, follow, signup, cancel and submit controls. Every control here except cancel first
     * checks loginType, and when it equals the empty string it toasts and opens LoginActivity
     * instead of acting.
     */
    private fun initbaoming() {
        findViewById<EditText>(R.id.editTextName).setText(appData.userInfo?.realname)
        findViewById<EditText>(R.id.editTextMobile).setText(appData.userInfo?.mobile)
        findViewById<EditText>(R.id.editTextEmail).setText(appData.userInfo?.email)
        findViewById<EditText>(R.id.editTextCity).setText(appData.userInfo?.residecity)
        findViewById<EditText>(R.id.editTextCompanny).setText(appData.userInfo?.company)
        findViewById<EditText>(R.id.editTextPosition).setText(appData.userInfo?.position)

        // The like icon and the like count text share one path: inject with type "like_num", then
        // call getEventDian. The response's own type field decides which counter is updated.
        findViewById<ImageButton>(R.id.btnLike).setOnClickListener {
            if (appData.loginType.equals("")) {
                ToastUtil.showLong(this, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {

                var type = "like_num"
                EventComponent.builder().eventModule(EventService(id, uid, type)).build().inject(this)
                getEventDian()
            }
        }

        // The follow icon and the follow count text do the same with type "follow".
        findViewById<ImageButton>(R.id.btnShoucang).setOnClickListener {
            if (appData.loginType.equals("")) {
                ToastUtil.showLong(this, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                var type = "follow"
                EventComponent.builder().eventModule(EventService(id, uid, type)).build().inject(this)
                getEventDian()
            }
        }

        findViewById<TextView>(R.id.like_num).setOnClickListener {
            if (appData.loginType.equals("")) {
                ToastUtil.showLong(this, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {

                var type = "like_num"
                EventComponent.builder().eventModule(EventService(id, uid, type)).build().inject(this)
                getEventDian()
            }
        }

        findViewById<TextView>(R.id.follow).setOnClickListener {
            if (appData.loginType.equals("")) {
                ToastUtil.showLong(this, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                var type = "follow"
                EventComponent.builder().eventModule(EventService(id, uid, type)).build().inject(this)
                getEventDian()
            }
        }

        // Only reveals the form. Nothing is sent until btnSure is tapped.
        findViewById<Button>(R.id.btnBaoming).setOnClickListener {
            if (appData.loginType.equals("")) {
                ToastUtil.showLong(this, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                findViewById<ScrollView>(R.id.scrollViewBaomingFrom).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.linearLayoutBaomingFrom).setVisibility(View.VISIBLE)
            }
        }

        // Hides the form without clearing what was typed.
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            findViewById<ScrollView>(R.id.scrollViewBaomingFrom).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.linearLayoutBaomingFrom).setVisibility(View.GONE)
        }

        //活动报名数据提交
        findViewById<Button>(R.id.btnSure).setOnClickListener {
            // The login is checked again at submit time. Fields are then validated in screen
            // order, and the first empty field stops the handler, so each tap shows at most one
            // toast.
            if (appData.loginType.equals("")) {
                ToastUtil.showLong(this, "您还没有登录，请先登录！")
                startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
            } else {
                val nlength = findViewById<EditText>(R.id.editTextName).text.toString().length
                // The length test and the empty-string test are the same check, so text made only
                // of spaces passes both.
                if (nlength == 0 || findViewById<EditText>(R.id.editTextName).text.toString() == "") {

                    Toast.makeText(this@EventDetailActivity, "姓名输入不能为空", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val mlength = findViewById<EditText>(R.id.editTextMobile).text.toString().length
                if (mlength == 0 || findViewById<EditText>(R.id.editTextMobile).text.toString() == "") {

                    Toast.makeText(this@EventDetailActivity, "联系电话不能为空！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val emaillength = findViewById<EditText>(R.id.editTextEmail).text.toString().length
                if (emaillength == 0 || findViewById<EditText>(R.id.editTextEmail).text.toString() == "") {

                    Toast.makeText(this@EventDetailActivity, "Email不能为空", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val citylength = findViewById<EditText>(R.id.editTextCity).text.toString().length
                if (citylength == 0 || findViewById<EditText>(R.id.editTextCity).text.toString() == "") {

                    Toast.makeText(this@EventDetailActivity, "所在城市不能为空", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val compannylength = findViewById<EditText>(R.id.editTextCompanny).text.toString().length
                if (compannylength == 0 || findViewById<EditText>(R.id.editTextCompanny).text.toString() == "") {

                    Toast.makeText(
                        this@EventDetailActivity,
                        "公司名称不能为空，如果是学生请填学校名称，如自由职业者或暂无公司请填写无。",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                val positionlength = findViewById<EditText>(R.id.editTextPosition).text.toString().length
                if (positionlength == 0 || findViewById<EditText>(R.id.editTextPosition).text.toString() == "") {

                    Toast.makeText(this@EventDetailActivity, "职位名称不能为空，如果是学生请填学生，如暂无公司职位请填写无。", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The six values are read again from the views here and passed to EventService
                // together with id and uid. The injection must come before getEventJoin subscribes
                // to joinObservable.
                EventComponent.builder().eventModule(
                    EventService(
                        id,
                        uid,
                        findViewById<EditText>(R.id.editTextName).text.toString(),
                        findViewById<EditText>(R.id.editTextMobile).text.toString(),
                        findViewById<EditText>(R.id.editTextEmail).text.toString(),
                        findViewById<EditText>(R.id.editTextCity).text.toString(),
                        findViewById<EditText>(R.id.editTextCompanny).text.toString(),
                        findViewById<EditText>(R.id.editTextPosition).text.toString()
                    )
                ).build().inject(this)
                getEventJoin()
            }
        }

    }

    /**
     * The dialog is shown inside doOnSubscribe. In RxJava 1, the subscribeOn placed after
     * doOnSubscribe decides which thread that action runs on, so the second subscribeOn keeps the
     * dialog on the main thread. The first subscribeOn, nearer the source, still moves the request
     * to io. The result goes to GetEventJoinSubscriber, which receives this activity.
     */
    private fun getEventJoin() {
        joinObservable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Action0 {
                mMaterialDialog = MaterialDialog.Builder(this)
                    .content("请等待...")
                    .progress(true, 0)
                    .show()
            })
            .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中操作
            .observeOn(AndroidSchedulers.mainThread()) //结果显示到主线程
            .subscribe(GetEventJoinSubscriber(this))
    }

    /**
     * Uses the same threading and dialog order as getEventJoin. The like and follow handlers both
     * end here.
     */
    private fun getEventDian() {
        dianObservable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Action0 {
                mMaterialDialog = MaterialDialog.Builder(this)
                    .content("请等待...")
                    .progress(true, 0)
                    .show()
            })
            .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中操作
            .observeOn(AndroidSchedulers.mainThread()) //结果显示到主线程
            .subscribe(object : Subscriber<Dian>() {
                // Dismisses the dialog that the latest doOnSubscribe stored. If requests overlap,
                // the field holds the newer dialog.
                override fun onCompleted() {
                    mMaterialDialog!!.dismiss()
                }

                override fun onError(e: Throwable) {
                    mMaterialDialog!!.dismiss()
                    e.printStackTrace()
                }

                // num is shown as plain text in the matching count view. Statuses 1 and 2 choose
                // between two icon drawables, and the server's message is toasted for every
                // status.
                override fun onNext(resTishi: Dian) {
                    val num = resTishi.num
                    if (resTishi.type == "like_num") {
                        findViewById<TextView>(R.id.like_num).setText(num.toString())

                        if (resTishi.status == 1) {
                            findViewById<ImageButton>(R.id.btnLike).setBackgroundResource(R.drawable.like)
                            Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                        } else if (resTishi.status == 2) {
                            findViewById<ImageButton>(R.id.btnLike).setBackgroundResource(R.drawable.likek)
                            Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // A type other than "like_num" or "follow" matches neither block, so nothing
                    // on screen changes.
                    if (resTishi.type == "follow") {
                        findViewById<TextView>(R.id.follow).setText(num.toString())
                        if (resTishi.status == 1) {
                            findViewById<ImageButton>(R.id.btnShoucang).setBackgroundResource(R.drawable.shoucang)
                            Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                        } else if (resTishi.status == 2) {
                            findViewById<ImageButton>(R.id.btnShoucang).setBackgroundResource(R.drawable.shoucangk)
                            Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
    }

    /**
     * Injects a component built only from id and uid, then starts the detail load. It is called at
     * the end of initwebview.
     */
    private fun injectModule() {
        EventComponent.builder().eventModule(EventService(id, uid))
            .build()
            .inject(this)


        fetchEventDetail()
    }

    /**
     * The detail result goes to GetEventDetailSubscriber, which receives this activity; the dialog
     * follows the same threading as getEventJoin.
     */
    fun fetchEventDetail() {

        detailObservable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Action0 {
                mMaterialDialog = MaterialDialog.Builder(this)
                    .content("请等待...")
                    .progress(true, 0)
                    .show()
            })
            .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中操作
            .observeOn(AndroidSchedulers.mainThread()) //结果显示到主线程
            .subscribe(GetEventDetailSubscriber(this))
    }

    /**
     * Subscribes to bannerfanzanObservable, which an earlier injection must have set. Status 1
     * writes fanzan into the bannerFanZan view, and the message is toasted for every status.
     */
    fun getEventbannerfanzan() {
        bannerfanzanObservable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Action0 {
                mMaterialDialog = MaterialDialog.Builder(this)
                    .content("请等待...")
                    .progress(true, 0)
                    .show()
            })
            .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中操作
            .observeOn(AndroidSchedulers.mainThread()) //结果显示到主线程
            .subscribe(object : Subscriber<BannerFanZan>() {
                override fun onCompleted() {
                    mMaterialDialog!!.dismiss()
                }

                override fun onError(e: Throwable) {
                    mMaterialDialog!!.dismiss()
                    e.printStackTrace()
                }

                override fun onNext(resTishi: BannerFanZan) {
                    if (resTishi.status == 1) {
                        findViewById<TextView>(R.id.bannerFanZan).setText(resTishi.fanzan.toString())
                        Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Mirrors getEventbannerfanzan for bannerzanObservable: status 1 writes zan into the bannerZan
     * view.
     */
    fun getEventbannerzan() {
        bannerzanObservable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Action0 {
                mMaterialDialog = MaterialDialog.Builder(this)
                    .content("请等待...")
                    .progress(true, 0)
                    .show()
            })
            .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中操作
            .observeOn(AndroidSchedulers.mainThread()) //结果显示到主线程
            .subscribe(object : Subscriber<BannerZan>() {
                override fun onCompleted() {
                    mMaterialDialog!!.dismiss()
                }

                override fun onError(e: Throwable) {
                    mMaterialDialog!!.dismiss()
                    e.printStackTrace()
                }

                override fun onNext(resTishi: BannerZan) {
                    if (resTishi.status == 1) {
                        findViewById<TextView>(R.id.bannerZan).setText(resTishi.zan.toString())
                        Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@EventDetailActivity, resTishi.tishi, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Configures the description WebView, attaches EventDetailWebViewClient and
     * EventDetailWebChromeClient, clears the view's cache, and finally calls injectModule.
     */
    fun initwebview() {

        val ws2 = findViewById<WebView>(R.id.eventjieshao_webView).getSettings()
        // setMixedContentMode exists only from API 21, so it is guarded. NEVER_ALLOW blocks HTTP
        // resources on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws2.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }

        ws2.setDomStorageEnabled(true)
        ws2.setPluginState(WebSettings.PluginState.ON)
        ws2.setJavaScriptEnabled(true)
        ws2.setUseWideViewPort(true) //将图片调整到适合webView的大小
        ws2.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        ws2.setAllowFileAccess(true) //设置可以访问文件
        ws2.setBuiltInZoomControls(false) //设置内置的缩放控件
        ws2.setSupportZoom(true)
        ws2.setJavaScriptCanOpenWindowsAutomatically(true) //支持通过JS打开新窗口
        ws2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)

        // The app cache is turned on, but LOAD_NO_CACHE makes page loads skip the cache and go to
        // the network. clearCache below also empties what is stored.
        ws2.setAppCacheEnabled(true)
        ws2.setCacheMode(WebSettings.LOAD_NO_CACHE)
        ws2.setLoadWithOverviewMode(true); // 更据屏幕宽高缩放图片
        ws2.setUseWideViewPort(true);
        ws2.setDatabaseEnabled(true)


        findViewById<WebView>(R.id.eventjieshao_webView).setWebViewClient(EventDetailWebViewClient(this))
        findViewById<WebView>(R.id.eventjieshao_webView).setWebChromeClient(EventDetailWebChromeClient())
        findViewById<WebView>(R.id.eventjieshao_webView).clearCache(true)

        findViewById<WebView>(R.id.eventjieshao_webView).reload()
        findViewById<WebView>(R.id.eventjieshao_webView).loadUrl("")
        // Starts the detail request, so calling this method again also issues another request.
        injectModule()
    }


    /**
     * Sets up the signup-notes WebView with a plain WebChromeClient and MyWebViewClient, and shows
     * a placeholder HTML string in it.
     */
    fun initbmxzwebview() {
        val ws2 = findViewById<WebView>(R.id.eventbmxz_webView).getSettings()
        // Guarded by API 22 rather than 21, so on API 21 this view keeps the platform default
        // mixed-content mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ws2.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }

        ws2.setJavaScriptEnabled(true)  //设置js是否执行

        ws2.setDomStorageEnabled(true)//开启dom缓存功能

        ws2.setSupportZoom(true) //负责页面的所有缩放策略， false 不支持缩放

        ws2.setPluginState(WebSettings.PluginState.ON)  //设置支持播放插件  例如它可以播放视频，加载  flash插件等

        ws2.setAllowFileAccess(true) //设置可以访问文件

        ws2.setLoadWithOverviewMode(true)// 缩放至屏幕的大小
        ws2.setUseWideViewPort(true) //将图片调整到适合webView的大小
        ws2.setDatabaseEnabled(true)

        ws2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)


        ws2.setDefaultTextEncodingName("UTF-8") //设置默认编码
        findViewById<WebView>(R.id.eventbmxz_webView).setWebChromeClient(WebChromeClient())
        findViewById<WebView>(R.id.eventbmxz_webView).setWebViewClient(MyWebViewClient())
        // loadData takes the text as HTML with the charset stated in the MIME type.
        findViewById<WebView>(R.id.eventbmxz_webView).loadData("报名须知在加载中...", "text/html; charset=UTF-8", "")
    }

    /**
     * Uses the same settings and clients as initbmxzwebview, applied to the banner WebView.
     */
    fun initbannerwebview() {
        val ws2 = findViewById<WebView>(R.id.eventbanner_webView).getSettings()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ws2.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }

        ws2.setJavaScriptEnabled(true)  //设置js是否执行

        ws2.setDomStorageEnabled(true)//开启dom缓存功能

        ws2.setSupportZoom(true) //负责页面的所有缩放策略， false 不支持缩放

        ws2.setPluginState(WebSettings.PluginState.ON)  //设置支持播放插件  例如它可以播放视频，加载  flash插件等

        ws2.setAllowFileAccess(true) //设置可以访问文件

        ws2.setLoadWithOverviewMode(true)// 缩放至屏幕的大小
        ws2.setUseWideViewPort(true) //将图片调整到适合webView的大小
        ws2.setDatabaseEnabled(true)

        ws2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)


        ws2.setDefaultTextEncodingName("UTF-8") //设置默认编码
        findViewById<WebView>(R.id.eventbanner_webView).setWebChromeClient(WebChromeClient())
        findViewById<WebView>(R.id.eventbanner_webView).setWebViewClient(MyWebViewClient())


        findViewById<WebView>(R.id.eventbanner_webView).loadData("", "text/html; charset=UTF-8", "")
    }

    /**
     * Fills the header from event, which must be non-null because every read uses !!. onCreate
     * calls this only after parsing eventJson.
     */
    fun initxinxiview() {

        // nav_logo is shown while the picture loads and also if loading fails.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.nav_logo)
            .error(R.drawable.nav_logo)

        Glide.with(this)
            .load(event!!.pic)
            .apply(options)
            .into(findViewById<ImageView>(R.id.imageView_pic))


        findViewById<TextView>(R.id.tv_title).setText(event!!.title)

        // Dates are stored in seconds and multiplied into milliseconds before formatting; for
        // example, 1000 becomes 1000000. toLong runs first, so the multiplication happens in Long.
        findViewById<TextView>(R.id.tv_start_date).setText(
            "开始时间：" + AppUtil.formatDateTime(
                event!!.start_date.toLong() * 1000
            )
        )

        findViewById<TextView>(R.id.tv_joinend_date).setText(
            "截止时间：" + AppUtil.formatDateTime(
                event!!.joinend_date.toLong() * 1000
            )
        )

        findViewById<TextView>(R.id.tv_city).setText("活动地点：" + event!!.city)

        findViewById<TextView>(R.id.tv_feiyong).setText("活动费用：免费")

        findViewById<TextView>(R.id.tv_zhubanfang).setText("主办方：" + event!!.host)

        // The organizer avatar is circle-cropped, with ava as both the placeholder and the error
        // image.
        val options2 = RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.ava)
            .error(R.drawable.ava)

        // The avatar URL is built from the event's uid, not from the logged-in user's uid.
        val src = "http://www.eventsite.example/uc_server/avatar.php?uid=" + event!!.uid + "&size=middle"
        Glide.with(this)
            .load(src)
            .apply(options2)
            .into(findViewById<ImageView>(R.id.img_ava))

        findViewById<TextView>(R.id.tv_zhubangongsi).setText(event!!.duty_name)
    }

    /**
     * Rebuilds the popup and re-inflates menu_view on every call, anchored to the toolbar's share
     * button.
     */
    override fun fenxiangActivityComponent() {
        val anchor = findViewById<View>(R.id.fenxiangImageButton)
        popupMenu = PopupMenu(this, anchor)
        menu = popupMenu!!.menu
        menuInflater.inflate(R.menu.menu_view, menu)
        popupMenu!!.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.wxfx -> {
                    Toast.makeText(this@EventDetailActivity, "正在启动微信请稍等,分享到微信好友...", Toast.LENGTH_LONG).show()
                    val wxWebpage = WXWebpageObject()
                    wxWebpage.webpageUrl = url

                    val msg = WXMediaMessage(wxWebpage)
                    msg.title = sharetitle
                    msg.description = description
                    // The thumbnail is taken from the header image's drawing cache and scaled to
                    // 60 by 60 pixels. If the cache yields no bitmap, the bundled logo resource is
                    // decoded instead.
                    findViewById<ImageView>(R.id.imageView_pic).setDrawingCacheEnabled(true)
                    findViewById<ImageView>(R.id.imageView_pic).buildDrawingCache()
                    val bmp: Bitmap? = findViewById<ImageView>(R.id.imageView_pic).getDrawingCache()
                    var thumbBmp: Bitmap? = if (bmp == null) null else Bitmap.createScaledBitmap(bmp, 60, 60, true)
                    bmp?.recycle()

                    if (thumbBmp == null) {

                        thumbBmp = BitmapFactory.decodeResource(resources, R.drawable.itedoulogo8080)
                    }

                    findViewById<ImageView>(R.id.imageView_pic).destroyDrawingCache()

                    msg.setThumbImage(thumbBmp)
                    // A new request is built for each tap, with a transaction id from
                    // buildTransaction and the scene WXSceneSession for sending to a single chat.
                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    val api = appData.wxApi
                    // When App holds no WeChat API object, the share stops after the toast and
                    // nothing is sent.
                    if (api != null)
                        api.sendReq(req)
                }

                // Same steps as the chat share; only the scene differs, WXSceneTimeline.
                R.id.wxpyqfx -> {
                    Toast.makeText(this@EventDetailActivity, "正在启动微信请稍等,分享到微信朋友圈...", Toast.LENGTH_LONG).show()
                    val wxWebpage = WXWebpageObject()
                    wxWebpage.webpageUrl = url

                    val msg = WXMediaMessage(wxWebpage)
                    msg.title = sharetitle
                    msg.description = description
                    findViewById<ImageView>(R.id.imageView_pic).setDrawingCacheEnabled(true)
                    findViewById<ImageView>(R.id.imageView_pic).buildDrawingCache()
                    val bmp: Bitmap? = findViewById<ImageView>(R.id.imageView_pic).getDrawingCache()
                    var thumbBmp: Bitmap? = if (bmp == null) null else Bitmap.createScaledBitmap(bmp, 60, 60, true)
                    bmp?.recycle()

                    if (thumbBmp == null) {

                        thumbBmp = BitmapFactory.decodeResource(resources, R.drawable.itedoulogo8080)
                    }

                    findViewById<ImageView>(R.id.imageView_pic).destroyDrawingCache()

                    msg.setThumbImage(thumbBmp)
                    req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                    val api = appData.wxApi
                    if (api != null)
                        api.sendReq(req)
                }

            }


            // Returning false reports the item click as not consumed by this listener.
            false
        }
        popupMenu!!.show()
    }

    /**
     * Reloads the description page each time the activity pauses, before the base class handles
     * the pause.
     */
    override fun onPause() {
        findViewById<WebView>(R.id.eventjieshao_webView).reload()
        super.onPause()
    }

    override fun onDestroy() {
        // Unsubscribes whatever subscriptions the join adapter holds. The safe calls skip this
        // step if the adapter or its subscriptions are null.
        mjoinIndexAdapter?.subscriptions?.unsubscribe()
        super.onDestroy()
    }

    /**
     * Back finishes the activity directly and returns false, so the key never reaches the base
     * class handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        } else
            return super.onKeyDown(keyCode, event)
    }

    /**
     * The base class's back hook also just closes the screen.
     */
    override fun fanhuiActivityComponent() {

        finish()
    }

    /**
     * Keeps links whose URL contains the event site's host inside the same WebView, and opens any
     * other URL in WebLiuLanActivity together with the current page title. Returning true stops
     * the WebView's default handling in both cases.
     */
    inner class MyWebViewClient : WebViewClient() {//处理Web页面的响应事件等
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            //指定跳转url
            if(url.contains("eventsite.example")) {
                view.loadUrl(url)
            }
            else{

                startActivity(
                    Intent(this@EventDetailActivity, WebLiuLanActivity::class.java).putExtra(
                        "url",
                        url
                    ).putExtra("title", view.title)
                )
            }

            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

        }
    }

    /**
     * Gives each call its own id: the type followed by the current time in milliseconds, so type
     * "webpage" at time 123 gives "webpage123". A null type gives only the digits.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Empty: components in this class are built per request inside the handlers.
     */
    override fun setupActivityComponent() {

    }
}
