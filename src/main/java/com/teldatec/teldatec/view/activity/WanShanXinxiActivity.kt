/*
 * Collects and confirms a new password on a profile-completion screen, then submits it with the
 * uid, yzmid, yzm, mobile and password values passed in the launching intent. onCreate reads those
 * extras, loads a circular avatar for the uid, and wires the confirm button. On each valid click
 * the button builds a UserComponent around an ApiRequest, injects the result observable into this
 * activity, and only then subscribes to it through fetchGetWanShanXinXiRes.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.i.GetWanShanXinXiRes
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.util.ToastUtil
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

class WanShanXinxiActivity : BaseBackActivity() {
    lateinit var appData: App
    /**
     * Only the injection in the click handler sets this, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var mGetWanShanXinXiResObservable: Observable<GetWanShanXinXiRes>

    private var uid: Int = 0
     var yzmid: Int = 0
     var password: String = "forum"
     var mobile: String = ""
     var yzm: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wan_shan_xinxi)
        setCenterTitleOnly("完善信息")

        appData = application as App
        uid = intent.getIntExtra("uid", 0)
        yzmid = intent.getIntExtra("yzmid", 0)
        yzm = intent.getStringExtra("yzm")
        mobile = intent.getStringExtra("mobile")
        password = intent.getStringExtra("password")

        // Must follow reading the uid extra, because the avatar URL embeds uid.
        setHeadimg()

        val btnWancheng = findViewById<Button>(R.id.btn_wancheng)
        btnWancheng.setOnClickListener(View.OnClickListener {
            // This local shadows the password field, so the field from the intent is reached
            // through this@WanShanXinxiActivity further down.
            val password = findViewById<EditText>(R.id.et_password).getText().toString().trim()
            val repassword = findViewById<EditText>(R.id.et_repassword).getText().toString().trim()
            // Checked after trim, so "  12345 " has length 5 and is rejected; lengths 6 through 16
            // pass.
            if (password.length < 6 || password.length > 16) {
                ToastUtil.showShort(this, "密码不能为空,要6位-16位之间！")
                return@OnClickListener
            }
            if (password != repassword) {
                ToastUtil.showShort(this, "密码与确认密码不相同！")
                return@OnClickListener
            }

            // Build the request module and inject the observable for it
            UserComponent.builder()
                    .userModule(ApiRequest(uid, yzmid, yzm, this@WanShanXinxiActivity.password, password, repassword, mobile))
                    .build().inject(this)
            // Must run after inject, which supplies the observable built for this click's values.
            fetchGetWanShanXinXiRes()

        })

    }

    private fun fetchGetWanShanXinXiRes() {
        // The request runs on the io scheduler, and results arrive on the main thread because the
        // toast and finish touch the UI.
        mGetWanShanXinXiResObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(Func1<GetWanShanXinXiRes, Boolean> { true })
                .subscribeBy(
                        { getWanShanXinXiRes ->
                            ToastUtil.showShort(this, getWanShanXinXiRes.tishi)
                            println(getWanShanXinXiRes.tishi)
                            // Only status 1 closes the screen; any other status shows the message
                            // and keeps the form open for another try.
                            if (getWanShanXinXiRes.status == 1) {

                                finish()
                            }
                        },
                        { it.printStackTrace() })
    }
    fun setHeadimg() {

        val options = RequestOptions()
        // The same drawable serves while loading and on failure, both cropped to a circle.
        options.circleCrop()
                .placeholder(R.drawable.ava)
                .error(R.drawable.ava)

        var imageUrl = "http://www.forum.example/uc_server/avatar.php?uid=" + uid + "&size=middle"

        Glide.with(this)
                .load(imageUrl)
                .apply(options)
                .into(findViewById<ImageView>(R.id.headImg))


    }

    /**
     * The back action closes the screen without submitting anything.
     */
    override fun fanhuiActivityComponent() {
        finish()
    }

    override fun setupActivityComponent() {

    }
}
