/*
 * Shows one message that arrives as JSON in the launching intent and fills the title, content,
 * type and time views from it. When the message's isnew field is 0, it builds a UserComponent
 * around ApiRequest(uid, id, password), which injects mXiaoxiViewResObservable. It then subscribes
 * to that observable and toasts the response's tishi text. Injection has to happen before
 * fetchXiaoxiView, because the observable is lateinit. Tapping the view opens an article or event
 * detail screen chosen from the message's ids.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.data.model.event.XiaoxiViewRes
import com.teldatec.teldatec.data.model.i.Xiaoxi
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.util.ToastUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import javax.inject.Inject

class XiaoxiViewActivity : BaseBackActivity() {
    var id = 0
    var xiaoxiJson = ""
    var uid = 0
    var password = "teldatec"

    @Inject
    lateinit var mXiaoxiViewResObservable: Observable<XiaoxiViewRes>
    lateinit var xiaoxi: Xiaoxi

    lateinit var appData:App
    override fun setupActivityComponent() {}

    override fun fanhuiActivityComponent() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiaoxi_view)
        id = intent.getIntExtra("id",0)
        xiaoxiJson = intent.getStringExtra("xiaoxiJson")
        xiaoxi = Gson().fromJson(xiaoxiJson,Xiaoxi::class.java)
        appData = application as App
        // The !! throws a NullPointerException if the application has no userInfo set.
        uid = appData.userInfo!!.uid
        setCenterTitleOnly("消息详情")
        val pw = appData.userInfo!!.password
        // Falls back to the default "teldatec" whenever the stored password is null or empty.
        password = if(pw.isNullOrEmpty()) "teldatec" else if(pw != "") pw else "teldatec"
        findViewById<TextView>(R.id.tv_title).text = xiaoxi.title
        findViewById<TextView>(R.id.tv_content).text = xiaoxi.content
        findViewById<TextView>(R.id.tv_typename).text = xiaoxi.typename
        // addtime is in seconds and is widened to Long before it is scaled to milliseconds, so
        // 1500000000 becomes 1500000000000 with no Int overflow.
        findViewById<TextView>(R.id.tv_addtime).text = AppUtil.formatDateTime(xiaoxi.addtime.toLong()*1000)

        // Only in this branch is the observable injected and subscribed; for any other isnew value
        // it stays uninitialized and must not be read.
        if(xiaoxi.isnew==0){
            UserComponent.builder().userModule(ApiRequest(uid,id,password))
                    .build()
                    .inject(this)
            fetchXiaoxiView()
        }
        findViewById<LinearLayout>(R.id.ll_view).setOnClickListener {
            // aid is checked before event_id. If neither is positive, the click does nothing.
            if(xiaoxi.aid>0){
                startActivity(Intent(this,ZixunDetailActivity::class.java)
                        .putExtra("aId",xiaoxi.aid)
                        .putExtra("zixunTitle",xiaoxi.title))
            }else if(xiaoxi.event_id>0){
                startActivity(Intent(this,EventDetailActivity::class.java)
                        .putExtra("id",xiaoxi.event_id)
                        .putExtra("eventJson",""))
            }
        }

    }

    private fun fetchXiaoxiView(){
        // The request runs on the IO scheduler and the toasts run on the main thread; the filter
        // passes every item. Errors are printed and shown as a toast with their message.
        mXiaoxiViewResObservable.subscribeOn(Schedulers.io())
                .filter { true }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { res ->
                    ToastUtil.showShort(this,res.tishi)
                }, onError = {
                    it.printStackTrace()
                    ToastUtil.showShort(this,"出错了:${it.message}")
                }, onCompleted = {

                })

    }
}
