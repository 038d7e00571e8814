/*
 * Runs the sign-in screen: two consent checkboxes must both be checked before either the password
 * login or the WeChat authorization request can start. A password login reads the two text fields
 * and builds a UserComponent from them to inject mGetLoginResObservable. It subscribes once, and
 * when jg is 1 it copies the returned login info into a UserInfo, stores it on the App instance
 * and moves on to IActivity. getUidReg posts the WeChat profile fields held on App to a URL and
 * writes the returned uid back into the saved user info. loginHandler handles the same outcome on
 * the main thread from a JSON message, and its message 2 (sent by readAsFile) only moves on to
 * IActivity.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.component.UserComponent
import com.teldatec.teldatec.request.ApiRequest
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.util.WebLauncher
import com.teldatec.teldatec.data.model.i.GetLoginRes
import com.teldatec.teldatec.data.model.old.UserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.subscribeBy
import rx.schedulers.Schedulers

class LoginActivity : AppCompatActivity() {
    lateinit var context: Context
    lateinit var userName: EditText
    lateinit var passWord: EditText
    /**
     * txtusername and txtpassword are only assigned in checklogin. loginxin must therefore run
     * after checklogin, or reading them throws UninitializedPropertyAccessException.
     */
    lateinit var txtusername: String
    lateinit var txtpassword: String
    lateinit var btnLogin: ImageButton
    lateinit var btnWxLogin: ImageButton
    lateinit var btnWbLogin: ImageButton
    lateinit var fanhuiImageButton: LinearLayout
    lateinit var reg: LinearLayout
    lateinit var appData: App
    lateinit var view: View
    val timer: Timer = Timer()
    private var task: TimerTask? = null
    private var api: IWXAPI? = null
    private var hadIntercept: Boolean = false
    private var mAppid: String? = null
    /**
     * Filled by getUidReg and read later through the request's getParams override, so it holds
     * whatever the most recent call stored.
     */
    private var params: HashMap<String, String>? = null
    var uid: Int = 0
        private set

    /**
     * Injected only by the component built in loginxin, so it must not be read before loginxin has
     * run.
     */
    @Inject
    lateinit var mGetLoginResObservable: Observable<GetLoginRes>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        appData = application as App
        context = this
        userName = findViewById(R.id.userName)
        passWord = findViewById(R.id.passWord)
        btnLogin = findViewById(R.id.btnLogin)
        btnWxLogin = findViewById(R.id.btnWxLogin)
        // Both checkboxes are checked in order, user agreement first, and each unchecked box stops
        // the click with its own toast.
        btnWxLogin.setOnClickListener {
            val cb_yonghuxieyi = findViewById<CheckBox>(R.id.yonghuxieyi_check)
            if (!cb_yonghuxieyi.isChecked) {
                Toast.makeText(context, "登录之前，请同意用户协议", Toast.LENGTH_LONG).show()
            } else {
                val cb_yinsi = findViewById<CheckBox>(R.id.yinsishengming_check)
                if (!cb_yinsi.isChecked) {
                    Toast.makeText(context, "登录之前，请同意隐私声明", Toast.LENGTH_LONG).show()
                }else{
                    Toast.makeText(context, "正在启动微信登录授权界面请稍候...", Toast.LENGTH_LONG).show()
                    // The API object is created lazily and cached on App, so later clicks and
                    // other screens reuse it. If WeChat is not installed, the click returns before
                    // registerApp and sendReq.
                    if (appData.wxApi == null) {
                        appData.wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true)
                    }
                    if (!appData.wxApi!!.isWXAppInstalled()) {
                        Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }
                    appData.wxApi!!.registerApp("WX_APP_ID_PLACEHOLDER")
                    // The auth request asks for the snsapi_userinfo scope, and the fixed state
                    // string travels with it.
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "teldatec_wx_login"
                    appData.wxApi!!.sendReq(req)
                }
            }
        }//微信登录


        btnWbLogin = findViewById(R.id.btnWbLogin)
        btnWbLogin.setOnClickListener {
        }//微博登录

        // Uses the same two-checkbox gate as the WeChat button, then hands off to checklogin for
        // field validation.
        btnLogin.setOnClickListener {
            val cb_yonghuxieyi = findViewById<CheckBox>(R.id.yonghuxieyi_check)
            if(!cb_yonghuxieyi.isChecked){
                Toast.makeText(context, "登录之前，请同意用户协议", Toast.LENGTH_LONG).show()
            }else{
                val cb_yinsi = findViewById<CheckBox>(R.id.yinsishengming_check)
                if(!cb_yinsi.isChecked){
                    Toast.makeText(context, "登录之前，请同意隐私声明", Toast.LENGTH_LONG).show()
                }else {
                    checklogin()
                }
            }
        }//登录

        findViewById<TextView>(R.id.yonghuxieyi).setOnClickListener {
            WebLauncher.start(this,
                    "http://www.appsite.example/index.php/About/Index/index/type/yonghuxieyi/app/app.html",
                    "http://www.appsite.example/Public/images/nav_logo.png",
                    "用户协议",
                    "用户协议")
        }
        val cb_yonghuxieyi = findViewById<CheckBox>(R.id.yonghuxieyi_check)
        // The checked state is only read when a login button is clicked, so this listener has
        // nothing to do.
        cb_yonghuxieyi.setOnCheckedChangeListener { p0, p1 ->

        }//用户协议

        findViewById<TextView>(R.id.yinsishengming).setOnClickListener {
            WebLauncher.start(this,
                    "http://www.appsite.example/index.php/About/Index/index/type/yinsizhengce/app/app.html",
                    "http://www.appsite.example/Public/images/nav_logo.png",
                    "隐私声明",
                    "隐私声明")
        }
        val cb_yinsi = findViewById<CheckBox>(R.id.yinsishengming_check)
        cb_yinsi.setOnCheckedChangeListener { p0, p1 ->

        }//隐私声明

        reg = findViewById(R.id.reg)
        reg.setOnClickListener {
        }
        fanhuiImageButton = findViewById(R.id.fanhuiImageButton)
        // Closes the screen without signing in.
        fanhuiImageButton.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including the first. Any non-empty loginType, such as the "putong"
        // stored after a password login, skips this screen and goes straight to IActivity;
        // otherwise a prompt toast is shown.
        if("".equals(appData.loginType)){
            Toast.makeText(this,"您还没有登录，请登录！",Toast.LENGTH_SHORT).show()
        }else{
            goIFragment()
        }
    }

    /**
     * Calling finish after startActivity removes this screen from the back stack, so pressing back
     * in IActivity does not return here.
     */
    fun goIFragment() {//已经登陆跳转到我的页
        val intent = Intent(this@LoginActivity, IActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Reads the whole stream into memory with readBytes, writes it to file, closes both streams
     * and then posts message 2 so loginHandler opens IActivity. If the write throws, the exception
     * reaches the caller and no message is posted.
     */
    @Throws(Exception::class)
    fun readAsFile(inSream: InputStream, file: File) {
        val outStream = FileOutputStream(file)
        outStream.write(inSream.readBytes())
        outStream.close()
        inSream.close()
        val message = Message()
        message.what = 2
        loginHandler.sendMessage(message)
    }

    /**
     * The username is checked first. For example, an empty username with a filled password shows
     * only the username toast, and the password field is never read.
     */
    private fun checklogin() {

        txtusername = userName.text.toString()
        if (txtusername.length == 0) {
            Toast.makeText(context, "用户名输入不能为空", Toast.LENGTH_SHORT).show()
            return

        }
        txtpassword = passWord.text.toString()
        if (txtpassword.length == 0) {
            Toast.makeText(context, "密码输入不能为空", Toast.LENGTH_SHORT).show()
            return
        } else {
            loginxin()
        }
    }//检查登录账号

    fun loginxin() {
        // Rebuilds the component on every attempt so the injected observable is built from the
        // credentials just read, then subscribes to it straight away.
        UserComponent.builder().userModule(ApiRequest(txtusername, txtpassword)).build().inject(this)
        fetchGetLoginRes()
    }//登录

    private fun fetchGetLoginRes() {
        mGetLoginResObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil({ _ -> true })
                .subscribeBy(
                        onNext = { res ->
                            ToastUtil.showShort(this, res.tishi)
                            val tishi = res.tishi
                            println(tishi)
                            if (res.jg == 1) {
                                // Copies each login field into a new UserInfo. The nickname fills
                                // both username and nickname, and gender is turned into a string.
                                val loginInfo = res.logininfo
                                val userinfo = UserInfo()
                                userinfo.uid = loginInfo.uid
                                userinfo.username = loginInfo.nickname
                                userinfo.nickname = loginInfo.nickname
                                userinfo.email = loginInfo.email
                                userinfo.resideprovince = loginInfo.resideprovince
                                userinfo.residecity = loginInfo.residecity
                                userinfo.bio = loginInfo.bio
                                userinfo.interest = loginInfo.interest
                                userinfo.gender = loginInfo.gender.toString()
                                userinfo.qq = loginInfo.qq
                                userinfo.mobile = loginInfo.mobile
                                userinfo.password = loginInfo.password
                                userinfo.headerurl = loginInfo.headerurl
                                userinfo.company = loginInfo.company
                                userinfo.realname = loginInfo.realname
                                userinfo.position = loginInfo.position
                                userinfo.birthday = loginInfo.birthday
                                userinfo.birthmonth = loginInfo.birthmonth
                                userinfo.birthyear = loginInfo.birthyear
                                appData.userInfo = userinfo
                                // Saving with loginType "putong" is what lets onStart skip this
                                // screen next time.
                                appData.loginType = "putong"
                                appData.saveUserInfo(userinfo, "putong")
                                goIFragment()//回到用户中心
                            }
                        },
                        onError = { it.printStackTrace() })
    }

    /**
     * Requires appData.userInfo and appData.loginType to be set beforehand, because both are
     * dereferenced with the non-null assertion. Missing unionid, openid, nickname, header URL,
     * province or city are sent as empty strings.
     */
    fun getUidReg(context: Context, url: String) {//微信登录、获取uid
        System.out.println(url)
        val userinfo = appData.userInfo
        params = HashMap<String, String>()
        params!!.put("state", "STATE_TOKEN_PLACEHOLDER")
        params!!.put("unionid", appData.unionid ?: "")
        params!!.put("openid", appData.openid ?: "")
        params!!.put("nickname", userinfo!!.nickname ?: "")
        params!!.put("headimgurl", userinfo.headerurl ?: "")
        params!!.put("loginType", appData.loginType!!)
        params!!.put("sex", userinfo.gender.toString())
        params!!.put("province", userinfo.resideprovince ?: "")
        params!!.put("city", userinfo.residecity ?: "")
        // Volley delivers both listeners on the main thread, so the Toast and the App updates
        // below run there.
        Volley.newRequestQueue(context).add(object : StringRequest(Request.Method.POST, url,
                Response.Listener<String> { s ->
                    println("response -> " + s!!)
                    // Only the uid field of the reply is used. It replaces the uid on the current
                    // UserInfo, which is then saved again under the existing loginType; a reply
                    // without an integer uid falls into the JSONException toast.
                    try {
                        val newUid = JSONObject(s).getInt("uid")
                        val currentInfo = appData.userInfo!!
                        currentInfo.uid = newUid
                        appData.userInfo = currentInfo
                        println("uid2" + appData.userInfo!!.uid)
                        appData.saveUserInfo(appData.userInfo!!, appData.loginType!!)
                    } catch (e: JSONException) {
                        Toast.makeText(context, "Error on the response", 3000).show()
                    }
                },
                Response.ErrorListener {
                }) {
            // Volley calls this when building the form-encoded POST body, so the body reflects the
            // params field at that moment.
            override fun getParams(): Map<String, String>? = params
        })
    }//回传用户信息给后台

    fun login() {}

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the main thread and may touch views and start activities.
     */
    val loginHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Expects msg.obj to be a JSONObject. Here any positive jg counts as success,
                // whereas the Rx path requires exactly 1.
                1 -> {
                    val json = msg.obj as JSONObject
                    try {
                        val jg = json.getInt("jg")
                        if (jg > 0) {//登录成功
                            val logininfo = json.getJSONObject("logininfo")
                            val userinfo = UserInfo()
                            // uid arrives as a string and is parsed to Int. Every other field is
                            // read with getString, so a missing key throws JSONException and skips
                            // the rest.
                            userinfo.uid = (logininfo.getString("uid")).toInt()
                            userinfo.username = logininfo.getString("username")
                            userinfo.nickname = logininfo.getString("nickname")
                            userinfo.resideprovince = logininfo.getString("resideprovince")
                            userinfo.residecity = logininfo.getString("residecity")
                            userinfo.bio = logininfo.getString("bio")
                            userinfo.interest = logininfo.getString("interest")
                            userinfo.gender = logininfo.getString("gender")
                            userinfo.qq = logininfo.getString("qq")
                            userinfo.mobile = logininfo.getString("mobile")
                            userinfo.headerurl = logininfo.getString("headerurl")
                            userinfo.password = logininfo.getString("password")
                            userinfo.birthyear = logininfo.getString("birthyear")
                            userinfo.birthmonth = logininfo.getString("birthmonth")
                            userinfo.birthday = logininfo.getString("birthday")
                            userinfo.email = logininfo.getString("email")
                            // Persists the user the same way as the Rx path, so onStart and
                            // IActivity see identical state whichever route performed the login.
                            appData.userInfo = userinfo;
                            appData.loginType = "putong";
                            appData.saveUserInfo(userinfo, "putong")
                            goIFragment()//回到用户中心
                        } else {
                            Toast.makeText(context, "登录失败,用户名或者密码有误！", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Sent by readAsFile once the file has been written; it only moves on to the user
                // centre.
                2 -> {
                    goIFragment()
                }
            }
        }
    }
}
