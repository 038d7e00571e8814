/*
 * Shows a paged event list with pull-to-refresh. Each request rebuilds EventComponent with
 * EventService(page), which injects a fresh observable before loadEvents subscribes to it. Refresh
 * resets page to 0, and load-more uses the current page. Page 0 replaces the adapter data and
 * later pages are appended. The next page number comes from the response, and totalCount limits
 * how far load-more goes.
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
import com.teldatec.teldatec.adapter.event.PaiqiEventAdapter
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.data.model.event.PaiqiEventData
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.util.inflate
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import javax.inject.Inject

class JiJiangEventFragment : BaseFragment(){
    /**
     * Total number of events reported by the latest response, written in loadEvents' filter.
     */
    private var totalCount = 0
    /**
     * Page to request next; 0 marks a fresh load whose results replace the list.
     */
    private var page = 0
    private var recyclerView :RecyclerView? = null
    private var adapter:PaiqiEventAdapter? = null
    @Inject
    lateinit var mpaiqieventlistDataObservable: Observable<PaiqiEventData>
    lateinit var mPtrFrame:PtrClassicFrameLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws if the fragment is created without a container.
        val rootView = container!!.inflate(R.layout.fragment_jijiangevent)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView_jieshuevent)
        mPtrFrame = rootView.findViewById(R.id.store_house_ptr_frame)
        return rootView
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter must exist before refresh, because refresh dereferences it with !!.
        setupRecyclerView()
        refresh()
        initPtrFrame()
    }
    private fun setupRecyclerView(){
        adapter = PaiqiEventAdapter(R.layout.item_event_paiqi,null)
        val linearLayoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView!!.adapter = adapter
        // Load-more fires when the list scrolls to within 2 items of its end.
        adapter!!.setPreLoadNumber(2)
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // five events per page
                if(page<totalCount/5+1){
                    // The page is bound into the observable when it is built, so it is re-injected
                    // before each load.
                    EventComponent.builder().eventModule(EventService(page)).build().inject(this@JiJiangEventFragment)
                    loadEvents()
                }else{
                    adapter!!.loadMoreEnd()
                }
            }
        },recyclerView)
    }

    private fun loadEvents(){
        mpaiqieventlistDataObservable.subscribeOn(Schedulers.io())
                .filter {
                    // Runs on the IO thread and records the total count before results reach the
                    // main thread.
                    totalCount = it.count
                    true }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { data ->
                    stopRefresh()
                    if(totalCount>0){
                        val list = data.list
                        if(page==0){
                            adapter!!.setNewData(list)
                        }else{
                            adapter!!.addData(list)
                            adapter!!.loadMoreComplete()
                        }
                        // The page advances from the server's p, not from the local value.
                        page = data.p+1
                    }else{
                        ToastUtil.showShort(activity,"暂无信息")
                    }
                }, onError = {
                    stopRefresh()
                    it.printStackTrace()
                    adapter!!.loadMoreFail()
                    ToastUtil.showShort(activity,"出错了:${it.message}")
                }, onCompleted = {
                    adapter!!.loadMoreComplete()
                })
    }

    fun isListAtTop():Boolean {
        // canScrollVertically(-1) is false only when the list cannot scroll further up, meaning it
        // is at the top.
        return !recyclerView!!.canScrollVertically(-1)
    }
    fun refresh() {
        adapter!!.removeAllFooterView()
        page = 0
        EventComponent.builder().eventModule(EventService(page)).build().inject(this)
        loadEvents()
    }

    private fun initPtrFrame(){
        mPtrFrame.autoRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler{
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                refresh()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
               // A pull starts a refresh only when the list is already at its top.
               return isListAtTop()
            }
        })
    }
    fun stopRefresh(){
        // Hides the refresh header; it is called on both success and error.
        mPtrFrame.refreshComplete()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
