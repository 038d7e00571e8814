/*
 * Shows two paged tag clouds on one screen: the tags available to pick and the signed-in member's
 * own tags, each in its own FlowLayout inside a pull-to-refresh frame. Every server call follows
 * the same order: build a UserComponent around a new ApiRequest that carries the parameters,
 * inject this activity so the @Inject observables are replaced, then subscribe on the IO scheduler
 * and handle the result on the main thread. Paging state lives in p and count for available tags
 * and in membertags_p and membertags_count for member tags, with ten tags per page. Tapping an
 * available tag copies it into editContent. The add button and each delete icon send requests
 * that, on a nonzero status, reload the member tags from page 0.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.I.MemberTagsAdapter
import com.teldatec.teldatec.adapter.I.TagAdapter
import com.teldatec.teldatec.chongxie.FlowLayout
import com.teldatec.teldatec.chongxie.SmartScrollView
import com.teldatec.teldatec.data.model.tag.AddMemberTags
import com.teldatec.teldatec.data.model.tag.DelMemberTags
import com.teldatec.teldatec.data.model.tag.MemberTagsData
import com.teldatec.teldatec.data.model.tag.TagData
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.util.ToastUtil
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_tags.*
import org.jetbrains.anko.find
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Takes uid and password from App.userInfo and reuses them in every member-tag ApiRequest;
 * available-tag requests carry only the page number.
 */
class TagsActivity : BaseBackActivity() {
    var uid: Int = 0
    /**
     * Total number of available tags from the last response; it is written in the map step on the
     * IO thread, before the main-thread handler reads it.
     */
    var count: Int = 0
    /**
     * Next page of available tags to request; updateData resets it to 0, and fetchtagData advances
     * it from the page in the response.
     */
    var p: Int = 0
    /**
     * Member-tag total and next page, kept the same way as count and p but for mmFlowLayout.
     */
    var membertags_count: Int = 0
    var membertags_p: Int = 0
    var dangqiantagid: Int = 0
    /**
     * Sent with each member-tag request; onCreate replaces it with the user's own password when
     * one is set.
     */
    var password=  "DEFAULT_PASSWORD_PLACEHOLDER"
    private var mAdapter: TagAdapter? = null
    private var mmembertagsAdapter: MemberTagsAdapter? = null
    /**
     * Replaced on every inject(this) call; each lateinit observable must be injected before its
     * fetch method runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var mtagDataObservable: Observable<TagData>
    lateinit var appData: App
    @Inject lateinit var mmembertagsDataObservable: Observable<MemberTagsData>
    @Inject lateinit var addmembertagsObservable: Observable<AddMemberTags>
    @Inject lateinit var delmembertagsObservable: Observable<DelMemberTags>
    lateinit var mPtrFrame: PtrClassicFrameLayout
    lateinit var mmembertagsPtrFrame: PtrClassicFrameLayout
    lateinit var mRecyclerView: RecyclerView
    lateinit var mmembertagsRecyclerView: RecyclerView

    override fun setupActivityComponent() {
    }

    /**
     * Closes this screen.
     */
    override fun fanhuiActivityComponent() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags)
        setCenterTitleOnly("我的兴趣")
        // Both frames are looked up before initPtr and membertags_initPtr, which use these
        // lateinit fields.
        mPtrFrame=find<PtrClassicFrameLayout>(R.id.store_house_ptr_frame)
        mmembertagsPtrFrame=find<PtrClassicFrameLayout>(R.id.wodetag_ptr_frame)

        appData = application as App
        // userInfo is asserted non-null, so opening this screen without a signed-in user throws
        // NullPointerException.
        uid=appData.userInfo!!.uid
        val userPassword=appData.userInfo!!.password
        // fall back to the default password when the user has none
        password=if(userPassword==""||userPassword.isNullOrEmpty()) "DEFAULT_PASSWORD_PLACEHOLDER" else userPassword
        // Loads page 0 of both lists, then attaches the pull-to-refresh handlers; a request that
        // is already subscribed keeps its own observable, so the second injection in
        // membertags_updateData does not disturb the first.
        updateData()
        initPtr()
        membertags_updateData()
        membertags_initPtr()
        btnAddMemberTags.setOnClickListener {
            // Only input that is non-blank after trim() reaches the server; otherwise a toast is
            // shown and nothing is injected.
            if(editContent.text.toString()!=null&&editContent.text.toString().trim()!=""){
                // The typed text goes into ApiRequest together with uid and password, so
                // addmembertagsObservable is rebuilt for this tag before addmembertagsData
                // subscribes to it.
                UserComponent.builder()
                        .userModule(ApiRequest(uid,find<EditText>(R.id.editContent).text.toString(),password))
                        .build()
                        .inject(this)

                addmembertagsData()//添加兴趣
            }else {ToastUtil.showShort(this, "兴趣内容不能为空")}

        }
    }

    /**
     * Sends the tag injected by the click handler; a zero status only shows the server's tishi
     * message, and any other status also reloads the member tags from page 0. Errors print the
     * stack trace and show their message.
     */
    private fun addmembertagsData(){
        addmembertagsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { tags ->
                            if(tags.status==0){
                                ToastUtil.showShort(this, tags.tishi)
                            }else{
                                ToastUtil.showShort(this, tags.tishi)
                                membertags_updateData()
                            }
                        },
                        { e ->
                            e.printStackTrace()
                            ToastUtil.showShort(this,"出错了:"+e.message)
                        },
                        {
                        }
                )
    }

    /**
     * Same handling as addmembertagsData but on delmembertagsObservable; the tag to remove comes
     * from the ApiRequest injected just before this call.
     */
    private fun delmembertagsData(s:String){
        delmembertagsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { tags ->
                            if(tags.status==0){
                                ToastUtil.showShort(this, tags.tishi)
                            }else{
                                ToastUtil.showShort(this, tags.tishi)
                                membertags_updateData()
                            }

                        },
                        { e ->
                            e.printStackTrace()
                            ToastUtil.showShort(this,"出错了:"+e.message)
                        },
                        {
                        }
                )
    }

    /**
     * Called by the member-tag load-more button. With ten tags per page, pages 0 to
     * membertags_count/10 exist: for a count of 25 that is 0..2, so membertags_p 3 fails 3 < 3 and
     * a label is added instead of a request.
     */
    private fun membertags_initAdapter() {
        if(membertags_p<membertags_count/10+1){
           // Injects the page number so that mmembertagsDataObservable fetches that page.
           UserComponent.builder()
                   .userModule(ApiRequest(uid, membertags_p, password))
                   .build()
                   .inject(this)

            fetchmembertagsData()
        }else{
            // No request is made; the label is appended after the tags already shown.
            var tv1= TextView(this)
            tv1.text="没有了"
            tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
            tv1.setPadding(20,10,20,10)
            tv1.minimumHeight=0
            tv1.gravity=Gravity.CENTER
            tv1.textSize=16f
            var mmFlowLayout=find<FlowLayout>(R.id.mmFlowLayout)
            tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
            mmFlowLayout.addView(tv1)
        }

    }

    /**
     * Loads one page of member tags into mmFlowLayout without clearing it, so pages pile up;
     * membertags_updateData clears the layout before page 0.
     */
    fun fetchmembertagsData() {
        mmembertagsDataObservable
                .subscribeOn(Schedulers.io())
                .map{mmembertagsData->
                    membertags_count=mmembertagsData.count
                    mmembertagsData}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { mmembertagsData ->
                            membertags_refreshComplete()
                            val list = mmembertagsData.list

                            // The refresh header has already been stopped above; a zero total
                            // shows a toast and leaves membertags_p unchanged.
                            if (membertags_count > 0) {
                                // membertags_p still holds the page that was requested, so 0 here
                                // means a fresh load.
                                if (membertags_p == 0) {

                                    for (i in 0..list.size-1) {

                                        var tv1= TextView(this)
                                        tv1.text=list[i].tag
                                        // The view tag keeps the tag id, while the toast and the
                                        // delete request use the tag text.
                                        tv1.tag=list[i].id
                                        tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
                                        tv1.setPadding(20,10,20,10)
                                        tv1.minimumHeight=0
                                        tv1.gravity=Gravity.CENTER
                                        tv1.textSize=16f
                                        var mmFlowLayout=find<FlowLayout>(R.id.mmFlowLayout)
                                        tv1.layoutParams = FlowLayout.LayoutParams(-10, 15)
                                        mmFlowLayout.addView(tv1)
                                        tv1.setOnClickListener {
                                            Toast.makeText(this, list[i].tag, Toast.LENGTH_SHORT).show()
                                        }


                                        // Each tag is followed by its own delete icon in the flow.
                                        var iv1= ImageView(this)

                                        iv1.layoutParams = FlowLayout.LayoutParams(15, 15)

                                        iv1.setImageResource(R.drawable.del15)
                                        mmFlowLayout.addView(iv1)
                                        iv1.setOnClickListener {

                                            // Rebuilds the component with this tag's text so that
                                            // delmembertagsObservable targets it, then subscribes;
                                            // on success the whole list reloads.
                                            UserComponent.builder()
                                                    .userModule(ApiRequest(uid,list[i].tag,password))
                                                    .build()
                                                    .inject(this)

                                            delmembertagsData(list[i].tag)

                                        }



                                    }

                                    // More than ten tags means page 0 did not hold them all, so a
                                    // load-more button follows.
                                    if(membertags_count>10){
                                        var tv1= TextView(this)
                                        tv1.text="加载更多"
                                        tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
                                        tv1.setPadding(20,10,20,10)
                                        tv1.minimumHeight=0
                                        tv1.gravity=Gravity.CENTER
                                        tv1.textSize=16f
                                        var mmFlowLayout=find<FlowLayout>(R.id.mmFlowLayout)
                                        tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
                                        mmFlowLayout.addView(tv1)
                                        // The click requests the next page and removes the button;
                                        // that page adds a new button if more tags still remain.
                                        tv1.setOnClickListener {
                                            membertags_initAdapter()
                                            mmFlowLayout.removeView(tv1)
                                        }
                                    }



                                } else {

                                    for (i in 0..list.size-1) {
                                        var tv1= TextView(this)
                                        tv1.text=list[i].tag
                                        tv1.tag=list[i].id
                                        tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
                                        tv1.setPadding(20,10,20,10)
                                        tv1.minimumHeight=0
                                        tv1.gravity=Gravity.CENTER
                                        tv1.textSize=16f
                                        var mmFlowLayout=find<FlowLayout>(R.id.mmFlowLayout)
                                        tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
                                        mmFlowLayout.addView(tv1)
                                        tv1.setOnClickListener {
                                            Toast.makeText(this, list[i].tag, Toast.LENGTH_SHORT).show()
                                        }


                                        var iv1= ImageView(this)

                                        iv1.layoutParams = FlowLayout.LayoutParams(15, 15)

                                        iv1.setImageResource(R.drawable.del15)
                                        mmFlowLayout.addView(iv1)
                                        iv1.setOnClickListener {

                                            UserComponent.builder()
                                                    .userModule(ApiRequest(uid,list[i].tag,password))
                                                    .build()
                                                    .inject(this)

                                            delmembertagsData(list[i].tag)

                                        }

                                    }

                                    // For page n, the tags shown so far number (n+1)*10. With a
                                    // count of 25, page 1 gives 25 > 20 and shows the button, and
                                    // page 2 gives 25 > 30, false, so no button appears.
                                    if(membertags_count>(membertags_p+1)*10){
                                        var tv1= TextView(this)
                                        tv1.text="加载更多"
                                        tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
                                        tv1.setPadding(20,10,20,10)
                                        tv1.minimumHeight=0
                                        tv1.gravity=Gravity.CENTER
                                        tv1.textSize=16f
                                        var mmFlowLayout=find<FlowLayout>(R.id.mmFlowLayout)
                                        tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
                                        mmFlowLayout.addView(tv1)
                                        tv1.setOnClickListener {
                                            membertags_initAdapter()
                                            mmFlowLayout.removeView(tv1)
                                        }
                                    }

                                }

                                // The next page comes from the page the server echoed back, so p 1
                                // becomes 2.
                                membertags_p = mmembertagsData.p + 1

                            } else {
                                ToastUtil.showShort(this,"暂无信息")
                            }

                        },
                        { e ->
                            membertags_refreshComplete()
                            e.printStackTrace()
                            ToastUtil.showShort(this,"出错了:"+e.message)
                        },
                        {
                            membertags_refreshComplete()
                        }
                )
    }

    //检查是否可以刷新
    fun membertags_checkCanDoRefresh(): Boolean {
        // Pull-to-refresh for member tags starts only when msmartScrollView is scrolled to the
        // top, so pulling in the middle of the list scrolls instead.
        return find<SmartScrollView>(R.id.msmartScrollView).isScrolledToTop
    }

    /**
     * Clears mmFlowLayout and resets to page 0 before injecting, so a refresh rebuilds the list
     * instead of adding to it.
     */
    fun membertags_updateData() {

        find<FlowLayout>(R.id.mmFlowLayout).removeAllViews()
        membertags_p = 0
        UserComponent.builder()
                .userModule(ApiRequest(uid, membertags_p,password))
                .build()
                .inject(this)

        fetchmembertagsData()

    }

    private fun membertags_initPtr() {
        find<SmartScrollView>(R.id.msmartScrollView).setScanScrollChangedListener(object : SmartScrollView.ISmartScrollChangedListener {
            override fun onScrolledToBottom() {

            }

            override fun onScrolledToTop() {

            }

        })

        // Keeps the header visible during the request until fetchmembertagsData calls
        // membertags_refreshComplete.
        mmembertagsPtrFrame.setKeepHeaderWhenRefresh(true)
        mmembertagsPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Runs the same full reload as the success paths of add and delete.
                membertags_updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return membertags_checkCanDoRefresh()
            }
        })
    }

    fun membertags_refreshComplete() {
        mmembertagsPtrFrame.refreshComplete()
    }

    /**
     * Called from the available-tags load-more button. The same count/10+1 bound applies: a count
     * of 9 allows only page 0, so at p 1 the label is added.
     */
    private fun initAdapter() {
        if(p<count/10+1){
            // Available-tag requests carry only the page number, with no uid or password.
            UserComponent.builder()
                    .userModule(ApiRequest(p))
                    .build()
                    .inject(this)

            fetchtagData()
        }else{
            var tv1= TextView(this)
            tv1.text="没有了"
            tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
            tv1.setPadding(20,10,20,10)
            tv1.minimumHeight=0
            tv1.gravity=Gravity.CENTER
            tv1.textSize=16f
            var mFlowLayout=find<FlowLayout>(R.id.mFlowLayout)
            tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
            mFlowLayout.addView(tv1)
        }
    }

    /**
     * Loads one page of available tags into mFlowLayout; like the member-tag loader, it adds to
     * the layout and relies on updateData to clear it for page 0.
     */
    fun fetchtagData() {
        mtagDataObservable
                .subscribeOn(Schedulers.io())
                .map{tagData->
                    count=tagData.count
                    tagData}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { tagData ->
                            refreshComplete()

                            // A zero total shows a toast and leaves p unchanged.
                            if(count>0){
                                val list = tagData.list



                                if (p == 0) {

                                    for (i in 0..list.size-1) {

                                        var tv1= TextView(this)
                                        tv1.text=list[i].tag
                                        tv1.tag=list[i].id
                                        tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
                                        tv1.setPadding(20,10,20,10)
                                        tv1.minimumHeight=0
                                        tv1.gravity=Gravity.CENTER
                                        tv1.textSize=16f
                                        var mFlowLayout=find<FlowLayout>(R.id.mFlowLayout)
                                        tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
                                        mFlowLayout.addView(tv1)
                                        // Tapping a suggestion copies its text into editContent,
                                        // where the add button picks it up.
                                        tv1.setOnClickListener {
                                            Toast.makeText(this, list[i].tag, Toast.LENGTH_SHORT).show()
                                            find<EditText>(R.id.editContent).setText(list[i].tag)
                                        }

                                    }

                                    // A load-more button is always appended here; whether another
                                    // page exists is decided when it is tapped, in initAdapter.
                                    var tv1= TextView(this)
                                    tv1.text="加载更多"
                                    tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
                                    tv1.setPadding(20,10,20,10)
                                    tv1.minimumHeight=0
                                    tv1.gravity=Gravity.CENTER
                                    tv1.textSize=16f
                                    var mFlowLayout=find<FlowLayout>(R.id.mFlowLayout)
                                    tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
                                    mFlowLayout.addView(tv1)
                                    tv1.setOnClickListener {
                                        initAdapter()
                                        mFlowLayout.removeView(tv1)
                                    }


                                } else {

                                    // Later pages build the same views as page 0 and end with
                                    // another load-more button.
                                    for (i in 0..list.size-1) {
                                        var tv1= TextView(this)
                                        tv1.text=list[i].tag
                                        tv1.tag=list[i].id
                                        tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
                                        tv1.setPadding(20,10,20,10)
                                        tv1.minimumHeight=0
                                        tv1.gravity=Gravity.CENTER
                                        tv1.textSize=16f
                                        var mFlowLayout=find<FlowLayout>(R.id.mFlowLayout)
                                        tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
                                        mFlowLayout.addView(tv1)
                                        tv1.setOnClickListener {
                                            Toast.makeText(this, list[i].tag, Toast.LENGTH_SHORT).show()
                                            find<EditText>(R.id.editContent).setText(list[i].tag)
                                        }

                                    }

                                    var tv1= TextView(this)
                                    tv1.text="加载更多"
                                    tv1.setBackgroundResource(R.drawable.keywordsbiaoqian)
                                    tv1.setPadding(20,10,20,10)
                                    tv1.minimumHeight=0
                                    tv1.gravity=Gravity.CENTER
                                    tv1.textSize=16f
                                    var mFlowLayout=find<FlowLayout>(R.id.mFlowLayout)
                                    tv1.layoutParams = FlowLayout.LayoutParams(15, 15)
                                    mFlowLayout.addView(tv1)
                                    tv1.setOnClickListener {
                                        initAdapter()
                                        mFlowLayout.removeView(tv1)
                                    }

                                }

                                // Advances from the page number in the response, so p 0 becomes 1.
                                p = tagData.p + 1

                            }else{
                                ToastUtil.showShort(this,"暂无信息")
                            }

                        },
                        { e ->
                            refreshComplete()
                            // refreshComplete above ends the header when the request fails; the
                            // completion callback below does nothing.
                            e.printStackTrace()
                            ToastUtil.showShort(this,"出错了:"+e.message)
                        },
                        {
                        }
                )
    }

    //检查是否可以刷新
    fun checkCanDoRefresh(): Boolean {
        // Allows pull-to-refresh on available tags only when smartScrollView is at the top.
        return find<SmartScrollView>(R.id.smartScrollView).isScrolledToTop
    }

    /**
     * Clears mFlowLayout and resets p before injecting, so page 0 replaces the old list instead of
     * being added to it.
     */
    fun updateData() {

        find<FlowLayout>(R.id.mFlowLayout).removeAllViews()
        p = 0
        UserComponent.builder()
                .userModule(ApiRequest(p))
                .build()
                .inject(this)
        fetchtagData()

    }

    private fun initPtr() {
        find<SmartScrollView>(R.id.smartScrollView).setScanScrollChangedListener(object : SmartScrollView.ISmartScrollChangedListener {
            override fun onScrolledToBottom() {

            }

            override fun onScrolledToTop() {

            }

        })

        // The header stays until fetchtagData calls refreshComplete on its success or error path.
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                updateData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return checkCanDoRefresh()
            }
        })
    }

    /**
     * Called from fetchtagData on success and on error, including the first load started in
     * onCreate.
     */
    fun refreshComplete() {
        mPtrFrame.refreshComplete()
    }
}
