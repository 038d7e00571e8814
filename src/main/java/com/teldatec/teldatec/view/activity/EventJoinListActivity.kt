/*
 * Shows a paged list of participants for one event, with a header row, pull-to-refresh, a name
 * search and load-more. Each page request rebuilds the injected Observable through EventComponent
 * from the current id, uid, page p and search name, then fetchEventJoinListData subscribes to it.
 * Each response records the total count and turns the page into typed rows. Page p restarts at 0
 * on refresh or search and becomes the server's page plus one after each response. Page 0 replaces
 * the list and later pages are appended, with a page size of 10 assumed in both the load-more
 * limit and the prize rank check.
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
import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventJoinList
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.data.model.event.ZhuliData
import com.teldatec.teldatec.item.ZhuliItem
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

class EventJoinListActivity : BaseBackActivity() {
    @Inject
    lateinit var mEventJoinListObservable: Observable<ZhuliData>
    @Inject
    lateinit var appData: App
    lateinit var mPtrFrame: PtrClassicFrameLayout
    lateinit var mRecyclerView: RecyclerView
    var mPosition: Int = 0
    lateinit var mIdList: Array<String>
    var mIndexAdapter: MultipleItemQuickAdapterForEventJoinList? = null
    internal var mNoMoreDataView: View? = null
    var id:Int = 0
    var uid:Int = 0
    var name:String = ""
    var eventJson = ""
    /**
     * Next page to request; 0 means the first page, which also gets the header row.
     */
    var p = 0
    var event: Event? = null

    /**
     * Total entries from the latest response, used by load-more to find the last page.
     */
    var count:Int = 0

    override fun setupActivityComponent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_join_list)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        mRecyclerView = findViewById(R.id.mjoinRecyclerView)
        mRecyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        id=intent.getIntExtra("id",0);
        eventJson=intent.getStringExtra("eventJson");
        event=Gson().fromJson<Event>(eventJson,Event::class.java);

        setLeftTitleAndDoNotDisplayHomeAsUp("示例应用")

        appData = application as App
        // The user info must already be set, since the non-null assertion throws otherwise.
        uid=appData.userInfo!!.uid

        // The adapter is created before the first fetch because the response callback dereferences
        // it with a non-null assertion.
        initAdapter()
        updateData()
        initPtr()

        findViewById<Button>(R.id.btnSousuo).setOnClickListener {
            // A search goes through updateData, so it restarts from page 0, and a non-empty name
            // turns off prize styling.
            name=findViewById<EditText>(R.id.editName).text.toString();
            updateData()
        }

    }

    private fun initAdapter() {
        mIndexAdapter = MultipleItemQuickAdapterForEventJoinList(appData, null)
        mIndexAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        val mRequestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
            // Integer division sets the page limit: with count 25, pages 0 to 2 load, and at p 3
            // the adapter ends load-more.
            if (p < count/10+1) {

                // Re-injecting is what makes the Observable request page p instead of the previous
                // one.
                EventComponent.builder()
                        .eventModule(EventService(id,uid,p,name)).build()
                        .inject(this@EventJoinListActivity)

                fetchEventJoinListData()
            } else {
                mIndexAdapter!!.loadMoreEnd()
            }
        }
        mIndexAdapter!!.setOnLoadMoreListener(mRequestLoadMoreListener, mRecyclerView)

        mIndexAdapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mRecyclerView.setAdapter(mIndexAdapter)
    }


    private fun fetchEventJoinListData() {
        mEventJoinListObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Used only to store the total before onNext runs; it passes every item
                    // through.
                    count=it.count;
                    true
                }
                .subscribeBy(onNext = {
                    refreshComplete()
                    val eventJoinList = parseEventJoinList(it)
                    if (p == 0) {
                        mIndexAdapter!!.setNewData(eventJoinList);
                    } else {
                        mIndexAdapter!!.addData(eventJoinList);
                        mIndexAdapter?.loadMoreComplete()
                    }
                    p = it.p +1;

                }, onError = {
                    refreshComplete()
                    it.printStackTrace()
                })
    }

    private fun parseEventJoinList(data: ZhuliData): List<ZhuliItem> {
        val eventJoinList = arrayListOf<ZhuliItem>()

        // The header is added only for the first page, so appended pages bring no second header.
        if (p == 0) {
            eventJoinList.add(ZhuliItem(ZhuliItem.EventJoinItemType.header(), null))
        }
        val resultSize = data.list.size
        for (i in 0 until resultSize) {

            val zhuliList = data.list
            val zhuli = zhuliList[i]

            // Each entry's row type depends on jlxs; an entry whose jlxs is not 1, 2 or 3 adds no
            // row.
            when(data.jlxs){
                1 ->
                    if (data.prize > p * 10 + i && name == "") {
                        eventJoinList.add(ZhuliItem(ZhuliItem.EventJoinItemType.prizeJlxs1(), zhuli))
                    } else {
                        eventJoinList.add(ZhuliItem(ZhuliItem.EventJoinItemType.normalJlxs1(), zhuli))
                    }
               2->
                   if (data.prize > p * 10 + i && name == "") {
                       eventJoinList.add(ZhuliItem(ZhuliItem.EventJoinItemType.prizeJlxs2(), zhuli))
                   } else {
                       eventJoinList.add(ZhuliItem(ZhuliItem.EventJoinItemType.normalJlxs2(), zhuli))
                   }
                3->

                    if (data.prize > p * 10 + i && name == "") {
                        eventJoinList.add(ZhuliItem(ZhuliItem.EventJoinItemType.prizeJlxs3(), zhuli))
                    } else {
                        eventJoinList.add(ZhuliItem(ZhuliItem.EventJoinItemType.normalJlxs3(), zhuli))
                    }
            }

        }

        return eventJoinList

    }

    fun checkCanDoRefresh(): Boolean {
        // Pull-to-refresh starts only when the list cannot scroll further up, that is, when it is
        // at the top.
        return !mRecyclerView.canScrollVertically(-1)
    }

    fun updateData() {
        // Undoes what loadMoreEnd did, so load-more works again after a refresh or search.
        mIndexAdapter?.setEnableLoadMore(true)
        mIndexAdapter?.removeAllFooterView()
        p = 0;
        EventComponent.builder()
                .eventModule(EventService(id,uid,p,name)).build()
                .inject(this)
        fetchEventJoinListData()
    }

    private fun loadMoreEnd() {
        mIndexAdapter?.loadMoreEnd()
        mIndexAdapter?.setEnableLoadMore(false)
        if (mNoMoreDataView == null) {
            // The footer is inflated once and reused on later calls.
            mNoMoreDataView = LayoutInflater.from(this@EventJoinListActivity).inflate(R.layout.not_loading, null, false)//显示没有更多数据
        }
        mIndexAdapter?.addFooterView(mNoMoreDataView)

    }

    private fun initPtr() {
        //set PTR UI
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {

            override fun onRefreshBegin(frame: PtrFrameLayout) {

                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return this@EventJoinListActivity.checkCanDoRefresh()
            }
        })
    }

    /**
     * 刷新完全
     */
    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }

    override fun fanhuiActivityComponent() {
       finish()
    }

    override fun onDestroy() {
        // Releases the adapter's subscriptions before the activity is torn down.
        mIndexAdapter?.subscriptions?.unsubscribe()
        super.onDestroy()
    }

}
