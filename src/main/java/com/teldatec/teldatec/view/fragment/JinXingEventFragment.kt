/*
 * Shows a paged, pull-to-refresh list of events requested with the "jinxing" key, held in a
 * multi-type adapter. Before each fetch, a fresh EventComponent is injected with an EventService
 * for the current page, which replaces mEventListObservable. fetchEvents then subscribes to it,
 * stores the server's count in totalCount and wraps each event in an EventItem. After a success,
 * page is taken from the response's own page number, and refresh resets it to 0.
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
import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventList
import com.teldatec.teldatec.data.model.event.EventList
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.item.EventItem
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

class JinXingEventFragment : BaseFragment() {
    @Inject
    lateinit var mEventListObservable: Observable<EventList>
    lateinit var mRecyclerView: RecyclerView
    lateinit var mPtrFrame: PtrClassicFrameLayout
    var adapter: MultipleItemQuickAdapterForEventList? = null
        private set
    var page = 0
    var totalCount = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = container!!.inflate(R.layout.fragment_jinxingevent).apply {
        mPtrFrame = findViewById(R.id.store_house_ptr_frame)
        mRecyclerView = findViewById(R.id.recyclerView_jinxingevent)
        mRecyclerView.layoutManager = LinearLayoutManager(this@JinXingEventFragment.context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setupRecyclerView must run before refresh. refresh tolerates a null adapter, but the
        // success callback uses adapter!! and would throw.
        setupRecyclerView()
        refresh()
        setupPtrFrame()
    }

    private fun setupRecyclerView() {
        adapter = MultipleItemQuickAdapterForEventList(null)
        adapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // fetch the next page while pages remain
                if (page < totalCount / 5 + 1) {
                    // Injection swaps in an observable bound to the current page, so it has to
                    // happen before fetchEvents subscribes.
                    EventComponent.builder().eventModule(EventService("jinxing", page)).build().inject(this@JinXingEventFragment)
                    fetchEvents()
                } else {
                    adapter!!.loadMoreEnd()
                }
            }
        }, mRecyclerView)
        adapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mRecyclerView.adapter = adapter
    }

    private fun fetchEvents() {
        // Here the filter comes after observeOn, so totalCount is written on the main thread. The
        // filter still passes every item.
        val events = mEventListObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(Func1<EventList, Boolean> { list ->
                    totalCount = list.count
                    true
                })

        events.subscribeBy({ list ->
            stopRefresh()
            // A response with no events yields an empty list, so on page 0 the adapter is cleared.
            val items = list.toItems()

            // Page 0 replaces the list, any later page is appended.
            if (page == 0) {
                adapter!!.setNewData(items)
            } else {
                adapter!!.addData(items)
                adapter?.loadMoreComplete()
            }

            // The next page comes from the server's p field, not from a local counter. For
            // example, a response carrying p 2 makes the next request ask for page 3.
            page = list.p + 1
        },
                {
                    // Errors stop the refresh header, print the trace and fail the load-more row,
                    // with no toast as in the other fragment.
                    stopRefresh()
                    it.printStackTrace()
                    // page keeps its value, so the next load-more request asks for the same page
                    // again.
                    adapter?.loadMoreFail()
                })

    }


    /**
     * Each event becomes one EventItem of type typeHeader, kept in the response's order.
     */
    private fun EventList.toItems(): List<EventItem> {
        val items = mutableListOf<EventItem>()

        list.forEach {
            items.add(EventItem(EventItem.typeHeader, it))
        }

        return items
    }

    fun isAtTop(): Boolean {
        // True when the list cannot scroll any further up.
        return !mRecyclerView.canScrollVertically(-1)
    }

    fun refresh() {
        // Load-more is switched on and page is reset before injection. The request built here is
        // therefore for page 0, and its result replaces the adapter's data.
        adapter?.setEnableLoadMore(true)
        adapter?.removeAllFooterView()
        page = 0
        EventComponent.builder().eventModule(EventService("jinxing", page)).build().inject(this@JinXingEventFragment)
        fetchEvents()
    }


    private fun setupPtrFrame() {
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refresh()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull starts a refresh only when the list is at its top.
                return isAtTop()
            }
        })
    }

    fun stopRefresh() {
        // Hides the header that setKeepHeaderWhenRefresh keeps visible. It runs on both success
        // and error.
        mPtrFrame.refreshComplete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
