/*
 * Shows a paged, pull-to-refresh list of events requested with the "jieshu" key. Before each
 * fetch, a fresh EventComponent is injected with an EventService for the current page, which
 * replaces eventObservable. fetchEvents then subscribes to it, stores the server's count in
 * totalCount and passes the rows to bindEvents. Three methods share page and totalCount: refresh
 * resets page to 0, bindEvents advances it, and the load-more listener compares it with the page
 * count.
 */
package com.teldatec.teldatec.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.event.EventAdapter
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.data.model.event.EventList
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.util.inflate
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import javax.inject.Inject

class JieShuEventFragment : BaseFragment() {
    @Inject
    lateinit var eventObservable: Observable<EventList>
    lateinit var mPtrFrame: PtrClassicFrameLayout
    private var page = 0
    private var totalCount = 0
    private var recyclerView: RecyclerView? = null
    private var adapter: EventAdapter? = null
    /**
     * Requires a non-null container. The inflated root is returned, and both views are looked up
     * in it before onActivityCreated uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = container!!.inflate(R.layout.fragment_jieshuevent).apply {
        recyclerView = findViewById(R.id.recyclerView_jieshuevent)
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters here: refresh dereferences adapter with !!, so setupRecyclerView must run
        // first.
        setupRecyclerView()
        refresh()
        setupPtrFrame()
    }

    private fun setupRecyclerView() {
        adapter = EventAdapter(R.layout.item_event_index_read, null)
        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.adapter = adapter
        adapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // fetch the next page while pages remain
                if (page < (totalCount + 4) / 5) {
                    // Each build binds the current page into a new EventService and reassigns
                    // eventObservable, so injection must precede fetchEvents(). Pages of five,
                    // rounded up: totalCount 12 gives 3 pages (0 to 2), 10 gives 2 (0 and 1).
                    EventComponent.builder().eventModule(EventService("jieshu", page)).build().inject(this@JieShuEventFragment)
                    fetchEvents()
                } else {
                    // Reached once page equals the page count. For example, with totalCount 12
                    // this happens after three non-empty pages.
                    adapter!!.loadMoreEnd()
                }
            }

        }, recyclerView)
    }

    /**
     * The filter passes every item and only copies list.count into totalCount. Because it sits
     * before observeOn, that write happens on the io thread, while the callbacks run on the main
     * thread.
     */
    private fun fetchEvents() {
        val events = eventObservable
                .subscribeOn(Schedulers.io())
                .filter(Func1<EventList, Boolean> { list ->
                    totalCount = list.count
                    true
                })
                .observeOn(AndroidSchedulers.mainThread())

        events.subscribeBy({ list ->
            stopRefresh()
            // A null or empty list leaves page unchanged, so the next load-more request asks for
            // the same page.
            if (list.list != null && list.list.size > 0) {
                bindEvents(list.list)
            }
        },
                {
                    stopRefresh()
                    it.printStackTrace()
                    // page is left as it was, so a retry requests the same page again.
                    adapter!!.loadMoreFail()
                    ToastUtil.showShort(activity, "出错了:" + it.message)
                },
                {
                    // Completion marks load-more complete even after page 0, where bindEvents does
                    // not.
                    adapter!!.loadMoreComplete()
                })
    }


    /**
     * page 0 replaces the adapter's data and later pages are appended. page is incremented
     * afterwards, so the next request asks for the following page.
     */
    private fun bindEvents(list: List<Event>) {
        if (page == 0) {
            adapter!!.setNewData(list)
        } else {
            adapter!!.addData(list)
            adapter!!.loadMoreComplete()
        }
        page++
    }

    fun isAtTop(): Boolean {
        // canScrollVertically(-1) is false when the list cannot scroll any further up.
        return !recyclerView!!.canScrollVertically(-1)
    }

    fun refresh() {
        // page is reset before injection, so the request built here is for page 0, and bindEvents
        // will replace the data.
        adapter!!.removeAllFooterView()
        page = 0
        EventComponent.builder().eventModule(EventService("jieshu", page)).build().inject(this@JieShuEventFragment)
        fetchEvents()
    }


    private fun setupPtrFrame() {
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refresh()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull may only start a refresh when the list is at its top.
                return isAtTop()
            }
        })
    }

    fun stopRefresh() {
        // Collapses the header that setKeepHeaderWhenRefresh keeps visible during a fetch.
        mPtrFrame.refreshComplete()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
