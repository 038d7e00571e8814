/*
 * Drives a phone-binding screen in three server round trips. On start it checks the account and
 * either reveals the binding form or closes. The send button validates the number and requests a
 * code. The next button submits the code and, on success, opens WanShanXinxiActivity. Before each
 * request the activity builds a new UserComponent from a fresh ApiRequest and injects itself,
 * which refills the Observable fields, so injection must come before the fetch call that
 * subscribes. yzmid and mobile are filled by the send step and read by the submit step, and yzmid
 * stays 0 until a send succeeds.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.i.GetBangDingMobileRes
import com.teldatec.teldatec.data.model.i.GetFaSongYanZhengMaRes
import com.teldatec.teldatec.data.model.i.GetYanZhengYzmRes
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.util.CountdownButtonTimer
import com.teldatec.teldatec.util.ToastUtil
import kotlinx.android.synthetic.main.activity_bang_ding_mobile.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers
import javax.inject.Inject

class BangDingMobileActivity : BaseBackActivity() {

    lateinit var appData: App
    private var uid: Int = 0
    /**
     * Code id from a successful send response; it is submitted later together with the entered
     * code.
     */
    var yzmid = 0
    var password = "PASSWORD_PLACEHOLDER"
    var mobile: String = ""
    var yzm: String = ""

    @Inject
    lateinit var mGetBangDingMobileResObservable: Observable<GetBangDingMobileRes>

    @Inject
    lateinit  var mGetYanZhengYzmResObservable: Observable<GetYanZhengYzmRes>

    @Inject
    lateinit  var mGetFaSongYanZhengMaResObservable: Observable<GetFaSongYanZhengMaRes>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_bang_ding_mobile)
        this.setCenterTitleOnly("验证手机号")
        appData = this.getApplication() as App
        // A missing uid extra leaves 0, and a missing password extra keeps the default value.
        uid = intent.getIntExtra("uid", 0)
        if (intent.getStringExtra("password") != null) password = intent.getStringExtra("password")
        else password = "PASSWORD_PLACEHOLDER"

        // The first injection carries only uid and password and supplies the observable used by
        // the initial account check below.
        UserComponent.builder().userModule(ApiRequest(uid, password)).build().inject(this)
        fetchGetBangDingMobileRes()

        rst_next_step.setOnClickListener {
            yzm = rst_verify_code.text.toString()
            yzm =yzm.trim()
            if (yzm != ""){
                val str ="uid:"+uid + "," + yzmid + "," + yzm
                println(str)
                // Re-injects with the current yzmid and trimmed code; if no send has succeeded
                // yet, yzmid is still 0 here.
                UserComponent.builder().userModule(ApiRequest(uid,yzmid,yzm,password)).build().inject(this)
                fetchGetYanZhengYzmRes()
            }else
                ToastUtil.showShort(this, "验证码不能为空！")
        }

        rst_send_code.setOnClickListener {
            mobile = rst_phone_number.text.toString()
            mobile = mobile.trim()
            if ( AppUtil.isPhoneNumber(mobile)){
                UserComponent.builder().userModule(ApiRequest(uid, mobile ,password)).build().inject(this)
                fetchGetFaSongYanZhengMaRes()
                // The code field appears once the number passes validation and the send request
                // has started, not after the server confirms it.
                rst_verify_code.visibility = View.VISIBLE
            }else{
                ToastUtil.showShort(this,"输入的手机号不正确，请检查重新输入！")
            }
        }
    }

    private fun fetchGetYanZhengYzmRes() {
        // Work runs on the IO scheduler and results arrive on the main thread, so onNext can touch
        // views and start activities; errors are only printed.
        mGetYanZhengYzmResObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { true }
                .subscribeBy(
                        onNext = {
                            ToastUtil.showShort(this, it.tishi)
                            System.out.println(it.tishi)
                            if (it.status == 1){
                                // Status 1 means the code was accepted, and uid, mobile, password,
                                // yzmid and yzm travel on as extras; any other status leaves the
                                // screen open with just the toast.
                                finish()
                                startActivity(Intent(this, WanShanXinxiActivity::class.java)
                                        .putExtra("uid",uid)
                                        .putExtra("mobile",mobile)
                                        .putExtra("password",password)
                                        .putExtra("yzmid",yzmid)
                                        .putExtra("yzm",yzm)

                                )
                            }
                        },
                        onError = {
                            it.printStackTrace()
                        }
                )


    }

    private fun fetchGetFaSongYanZhengMaRes() {
        mGetFaSongYanZhengMaResObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { true }
                .subscribeBy(
                        onNext = {
                            ToastUtil.showShort(this, it.tishi)
                            if (it.status ==1) {
                                // Keeps the id for the later submit and starts a
                                // CountdownButtonTimer on the send button for 60000 ms with 1000
                                // ms ticks.
                                yzmid = it.id
                                CountdownButtonTimer(rst_send_code, 60000L, 1000L).start()
                            }else{
                                // A send response whose status isn't 1 closes the whole screen
                                // instead of allowing another try.
                                finish()
                            }
                        },
                        onError = {
                            it.printStackTrace()
                        }
                )

    }


    private fun fetchGetBangDingMobileRes() {
        mGetBangDingMobileResObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { true }
                .subscribeBy(
                        onNext = {
                            if (it.status == 1) {
                                // Status 1 hides fl_wxlogin and shows fl_bangdingnumber; any other
                                // status closes the activity.
                                fl_wxlogin.visibility = View.GONE
                                fl_bangdingnumber.visibility = View.VISIBLE
                            } else {
                                finish()
                            }
                        },
                        onError = { it.printStackTrace() }
                )
    }

    /**
     * Left empty: BaseBackActivity calls this from its own onCreate, before this class has set its
     * layout or injected anything.
     */
    override fun setupActivityComponent() {
    }

    /**
     * Reached through the back-container click listener that BaseBackActivity attaches in
     * setContentView(View).
     */
    override fun fanhuiActivityComponent() {
        finish()
    }
}
