/*
 * Shows a paged list of comments for one event, with pull-to-refresh and load-more, and lets the
 * user post a new comment. Before each request an EventComponent is built with an EventService set
 * up for that request and injected into the activity, which fills the observable fields. The fetch
 * methods then subscribe to those fields. updateData resets the page counter p to 0 and reloads
 * from the first page. The load-more listener compares p with count to decide whether another page
 * exists, and both a successful post and a pull-down go through updateData.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventCommentList
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.data.model.event.CommentData
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.data.model.event.EventCommentResTishi
import com.teldatec.teldatec.item.CommentItem
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import java.util.ArrayList

class EventCommentListActivity : BaseBackActivity() {

    /**
     * Set by injection; it must be assigned before fetchEventCommentListData subscribes, or the
     * lateinit access throws.
     */
    lateinit var mEventCommentListObservable: Observable<CommentData>

    internal var mNoMoreDataView: View? = null

    lateinit var mPtrFrame: PtrClassicFrameLayout
    lateinit var mRecyclerView: RecyclerView

    lateinit var mIdList: Array<String>

    /**
     * Set by the injection in the comment button handler just before fetchEventAddComment
     * subscribes to it.
     */
    lateinit var eventAddcommentObservable: Observable<EventCommentResTishi>

    lateinit var appData: App

    var mIndexAdapter: MultipleItemQuickAdapterForEventCommentList? = null
    override fun setupActivityComponent() {
    }

    var mPosition: Int = 0

    var id = 0
    var uid = 0
    var eventJson = ""
    /**
     * Total number of comments reported by the last list response, stored by the filter in
     * fetchEventCommentListData.
     */
    var count = 0
    /**
     * Page to request next; 0 makes the next result replace the list instead of being appended.
     */
    var p = 0
    var name = ""
    var event: Event? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_comment_list)

        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        mRecyclerView = findViewById(R.id.mjoinRecyclerView)

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        id = intent.getIntExtra("id", 0)
        eventJson = intent.getStringExtra("eventJson")
        event = Gson().fromJson<Event>(eventJson, Event::class.java)
        setLeftTitleAndDoNotDisplayHomeAsUp("示例应用")
        appData = application as App
        // The !! throws if the application holds no user info.
        uid = appData.userInfo!!.uid

        findViewById<Button>(R.id.btnComment).setOnClickListener {
            val content = findViewById<EditText>(R.id.editContent).text.toString()
            if (content.isEmpty()) {
                ToastUtil.showShort(this, "内容不能为空")
            } else if (content.length > 3) {
                // The injection must come first so the post observable carries this content, event
                // id and uid.
                EventComponent.builder().eventModule(EventService(id, uid, content)).build().inject(this)
                fetchEventAddComment(content)
            } else {
                ToastUtil.showShort(this, "内容不能太短！")
            }
        }

        initAdapter()
        updateData()
        initPtr()

    }

    /**
     * 提交评论，成功后刷新列表
     */
    private fun fetchEventAddComment(content: String) {
        eventAddcommentObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    tishi ->
                    if (tishi.status == 1) {
                        updateData()
                    }
                    ToastUtil.showShort(this, tishi.tishi)

                }, onError = {
                    it.printStackTrace()

                })
    }

    /**
     * 初始化Adapter，上拉填充
     */
    private fun initAdapter() {

        mIndexAdapter = MultipleItemQuickAdapterForEventCommentList(appData, null)
        mIndexAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mIndexAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Assumes 10 comments per page; with count 25 the limit is 25/10+1 = 3, so pages 0
                // to 2 are loaded and at p = 3 the adapter's loadMoreEnd stops paging.
                if (p < count / 10 + 1) {
                    // Rebuilds the component so the list observable requests page p.
                    EventComponent.builder().eventModule(EventService(id, p)).build().inject(this@EventCommentListActivity)
                    fetchEventCommentListData()
                } else {
                    // 关掉上拉更多
                    mIndexAdapter!!.loadMoreEnd()
                }
            }
        }, mRecyclerView)
        mIndexAdapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        mRecyclerView.adapter = mIndexAdapter

    }

    /**
     * 获取数据并添加
     */
    private fun fetchEventCommentListData() {
        mEventCommentListObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Passes every item; it exists only to store count before onNext reads it.
                    data ->
                    count = data.count
                    true
                }
                .subscribeBy(onNext = {
                    data ->
                    refreshComplete()
                    if (count > 0) {
                        val eventItems = parseEventCommentList(data)
                        // Page 0 replaces all items, while later pages are appended and the
                        // load-more spinner is finished.
                        if (p == 0) {
                            mIndexAdapter!!.setNewData(eventItems)
                        } else {
                            mIndexAdapter!!.addData(eventItems)
                            mIndexAdapter?.loadMoreComplete()
                        }
                        // The next page comes from the page number in the response, not from the
                        // local counter.
                        p = data.p + 1
                    }


                }, onError = {
                    refreshComplete()
                    it.printStackTrace()
                })
    }


    /**
     * 解析活动评论列表

     */
    private fun parseEventCommentList(data: CommentData): List<CommentItem> {
        val eventItems = ArrayList<CommentItem>()
        val eventCommentList = data.list

        // Every comment is wrapped as an item of type CommentItem.typeFooter.
        for (i in eventCommentList.indices) {
            eventItems
                    .add(CommentItem(CommentItem.typeFooter, eventCommentList[i]))
        }

        return eventItems
    }

    /**
     * 考虑当前是否可以刷新

     * @return true可以，false不可以
     */
    fun checkCanDoRefresh(): Boolean {
        // True only when the list cannot scroll further up, i.e. it is at its top.
        return !mRecyclerView.canScrollVertically(-1)
    }


    /**
     * 更新/刷新评论列表
     */
    fun updateData() {
        // Re-enables paging and removes any "no more data" footer added by loadMoreEnd.
        mIndexAdapter?.setEnableLoadMore(true)
        mIndexAdapter?.removeAllFooterView()
        // With p at 0, the coming result replaces the adapter data instead of being appended.
        p = 0
        EventComponent.builder().eventModule(EventService(id, p)).build().inject(this)
        fetchEventCommentListData()
    }

    override fun fanhuiActivityComponent() {
        finish()
    }

    /**
     * 结束上拉加载，显示没有更多数据的视图
     */
    private fun loadMoreEnd() {
        // Also disables paging and adds a footer; the footer view is inflated once and reused.
        mIndexAdapter?.loadMoreEnd()
        mIndexAdapter?.setEnableLoadMore(false)
        if (mNoMoreDataView == null) {
            mNoMoreDataView = LayoutInflater.from(this)
                    .inflate(R.layout.not_loading, null, false)
        }
        mIndexAdapter?.addFooterView(mNoMoreDataView)
    }


    /**
     * 初始化下拉刷新
     */
    private fun initPtr() {
        // Keeps the header visible during the fetch until refreshComplete hides it.
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Qualified with the activity so the outer method is called rather than this
                // override.
                return this@EventCommentListActivity.checkCanDoRefresh()
            }
        })
    }

    fun refreshComplete() {
        // Called on both success and error so the pull-down header never stays stuck.
        mPtrFrame.refreshComplete()
    }
}
