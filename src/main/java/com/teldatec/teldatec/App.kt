/*
 * Sets up process-wide state when the app starts. onCreate initializes Joda time and the WeChat
 * API, and rebuilds the signed-in user from the "userinfo" preferences. It then builds the ad
 * list, loads or creates a persistent device id and registers it with the server, and loads three
 * string settings from their own preference files. Other code reads and writes the instance fields
 * as shared state. saveUserInfo and clearUserInfo write the same "userinfo" keys that onCreate
 * reads back. Order matters in onCreate: userInfo must be assigned before loadDeviceId, because
 * that method dereferences it with !!.
 */
package com.teldatec.teldatec

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.teldatec.teldatec.Service.VersionMainService
import com.teldatec.teldatec.chongxie.version.core.AllenChecker
import com.teldatec.teldatec.chongxie.version.core.VersionDialogActivity
import com.teldatec.teldatec.chongxie.version.core.VersionParams
import com.teldatec.teldatec.data.model.old.AdDomain
import com.teldatec.teldatec.data.model.old.UserInfo
import com.teldatec.teldatec.view.activity.CustomVersionDialogActivity
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.danlew.android.joda.JodaTimeAndroid
import org.json.JSONObject
import java.util.Date

class App : Application() {

    var pageIndex: Int = 0
    var pageSize: Int = 0
    var pendingTaskCount: Int = 0
    var retryCount: Int = 0
    var pollInterval: Int = 0
    var launchCount: Int = 0
    var downloadCount: Int = 0
    var cacheDir: String = "exampleapp/Cache"
    var baseUrl: String = "http://www.exampleapp.example"
    var noNetworkPageUrl: String = "file:///android_asset/wuwangluo.html"
    var serviceNoNetworkUrl: String = "file:///android_asset/kefuwuwangluo.html"
    var noNetworkFallbackUrl: String = "file:///android_asset/wwl.html"

    /**
     * onCreate assigns this on every path, and loadDeviceId depends on that through userInfo!!.
     */
    var userInfo : UserInfo? = null
    var loginType : String? = null


    /**
     * Stays empty until loadDeviceId runs, then holds the value persisted under "shebeizhuce_id".
     */
    var deviceId : String = ""
    var unionid : String? = null

    var wxApi: IWXAPI? = null

    var openid : String? = null
    var code : String? = null
    var scope : String? = null
    var splashIndex : Int = 0

    /**
     * lateinit, so any read before initAdDomains runs in onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adDomains : ArrayList<AdDomain>

    /**
     * Holds "no" unless loadCarouselFlag finds a non-empty stored value.
     */
    var carouselFlag : String = "no"
    override
    fun onCreate() {

        super.onCreate()

        // Joda needs its Android time zone data registered before any Joda date or zone is used,
        // so this runs first.
        JodaTimeAndroid.init(this)

        // The third argument turns on signature checking; registerApp must follow creation so
        // later WeChat calls through wxApi are tied to this app id.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        wxApi!!.registerApp("YOUR_WX_APP_ID")

        this.launchCount = 0
        this.splashIndex = 0

        super.onCreate()

        this.initAdDomains()

        // Missing keys fall back to "" and uid to "0", so on a first launch this yields a blank
        // user with uid 0.
        val userInfoSP = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        if(userInfoSP!=null){
            this.loginType = userInfoSP.getString("logintype", "")

            // uid is stored as a string; toInt throws NumberFormatException on a non-numeric
            // value. saveUserInfo writes Int.toString, so values it writes parse back.
            var uid: Int =  userInfoSP.getString("uid", "0").toInt()
            var username: String?  = userInfoSP.getString("username", "")
            var nickname  : String?  = userInfoSP.getString("nickname", "")
            var residecity : String? = userInfoSP.getString("residecity", "")
            var resideprovince : String? = userInfoSP.getString("resideprovince", "")
            var bio  : String?  = userInfoSP.getString("bio", "")
            var interest : String? = userInfoSP.getString("interest", "")
            var gender: String? = userInfoSP.getString("gender", "")
            var headerurl: String? = userInfoSP.getString("headerurl", "")
            var qq : String? = userInfoSP.getString("qq", "");
            var mobile : String? = userInfoSP.getString("mobile", "");
            var email : String? = userInfoSP.getString("email", "");
            var company : String? = userInfoSP.getString("company", "");
            var position : String? = userInfoSP.getString("position", "");
            var password : String? = userInfoSP.getString("password", "");
            var realname : String? = userInfoSP.getString("realname", "");
            var birthyear : String? = userInfoSP.getString("birthyear", "")
            var birthmonth : String? = userInfoSP.getString("birthmonth", "")
            var birthday : String? = userInfoSP.getString("birthday", "")
            val info = UserInfo()
            info.uid = uid
            info.username = username
            info.nickname = nickname
            info.residecity = residecity
            info.resideprovince = resideprovince
            info.bio = bio
            info.interest = interest
            info.gender = gender
            info.headerurl = headerurl
            info.qq = qq
            info.mobile = mobile
            info.email = email
            info.company = company
            info.position = position
            info.password = password
            info.realname = realname
            info.birthyear = birthyear
            info.birthmonth = birthmonth
            info.birthday = birthday
            this.userInfo = info
        }else{
            this.loginType = ""
            val info = UserInfo()
            info.uid = 0
            info.username = ""
            info.nickname = ""
            info.residecity = ""
            info.resideprovince = ""
            info.bio = ""
            info.interest = ""
            info.gender = "0"
            info.qq = ""
            info.mobile = ""
            info.email = ""
            info.company = ""
            info.position = ""
            info.password = ""
            info.realname = ""
            this.userInfo = info
        }
        // Must come after userInfo is assigned above, since loadDeviceId reads userInfo!!.uid to
        // register the device.
        this.loadDeviceId()

        System.out.print("默认"+this.carouselFlag)
        this.loadCarouselFlag()
        System.out.print("读取文件后"+this.carouselFlag)

        this.loadRecentSearch()

        System.out.print("用户隐私政策说明"+this.privacyFlag)
        this.loadPrivacyFlag()
        System.out.print("读取文件后"+this.privacyFlag)
    }

    var privacyFlag : String = "no";

    /**
     * A non-empty stored value is kept as is. A missing or empty value becomes "no" and is
     * committed, so the file always holds an explicit value after the first launch. commit writes
     * synchronously on the calling thread.
     */
    fun loadPrivacyFlag(){
        val userPrivacyPolicyStatementSP = getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE)
        if(userPrivacyPolicyStatementSP!=null){
            privacyFlag = userPrivacyPolicyStatementSP.getString("istanchuyinsizhengce", "").toString()
            System.out.println("读取文件结果"+privacyFlag)
            if(privacyFlag.length>0){
                System.out.println("读取出来的文件的："+privacyFlag)
            }else{
                privacyFlag = "no"
                val editor = getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).edit()
                editor.putString("istanchuyinsizhengce", privacyFlag)
                editor.commit()
            }
        }else{
            System.out.println("没有读取到文件："+privacyFlag)
            val editor = getSharedPreferences("shoucitanchuyinsizhengce", Context.MODE_PRIVATE).edit()
            editor.putString("istanchuyinsizhengce", privacyFlag)
            editor.commit()
        }
    }

    var recentSearch : String = "电影";

    /**
     * Both a missing key and a stored empty string end up as the default in the field initializer.
     * The empty case also writes that default back, so later reads find it.
     */
    fun loadRecentSearch(){
        val recentSearchSP = getSharedPreferences("zuiresousuo", Context.MODE_PRIVATE)
        if(recentSearchSP!=null){
            recentSearch = recentSearchSP.getString("zuiresousuo", "电影")
            System.out.println("读取文件结果"+recentSearch)
            if(recentSearch.length>0){
                System.out.println("读取出来的文件的："+recentSearch)

            }else{
                recentSearch = "电影"
                val editor = getSharedPreferences("zuiresousuo", Context.MODE_PRIVATE).edit()
                editor.putString("zuiresousuo", recentSearch)
                editor.commit()
            }
        }else{
            System.out.println("没有读取到文件："+recentSearch)

            val editor = getSharedPreferences("zuiresousuo", Context.MODE_PRIVATE).edit()
            editor.putString("zuiresousuo", recentSearch)
            editor.commit()
        }
    }

    /**
     * Same read-or-seed pattern as loadPrivacyFlag, under file "shoucilunbotu" and key "islunbo",
     * with "no" as the seeded value.
     */
    fun loadCarouselFlag(){
        val sheziSP = getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE)
        if(sheziSP!=null){
            carouselFlag = sheziSP.getString("islunbo", "")
            System.out.println("读取文件结果"+carouselFlag)
            if(carouselFlag.length>0){
                System.out.println("读取出来的文件的："+carouselFlag)
            }else{
                carouselFlag = "no"
                val editor = getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).edit()
                editor.putString("islunbo", carouselFlag)
                editor.commit()
            }
        }else{
            System.out.println("没有读取到文件："+carouselFlag)
            val editor = getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE).edit()
            editor.putString("islunbo", carouselFlag)
            editor.commit()
        }
    }

    /**
     * Registers the device id against a user id by putting both in path segments of a GET URL
     * under baseUrl. The result is only logged; nothing retries on failure and nothing is stored.
     * Each call creates a new Volley queue. Note that the log line prints the deviceId field, not
     * the androidsbid argument.
     */
    fun bindDevice(androidsbid : String, userId: Int){
        System.out.println("更新设备id:"+deviceId)
        val queue = Volley.newRequestQueue(this.getApplicationContext())
        val requestURL = this.baseUrl +"/index.php?s=/User/Server/androidshebeizhuce/androidsbid/"+androidsbid+"/dquid/"+userId+"/state/YOUR_STATE_TOKEN"
        val jsonObjectRequest = JsonObjectRequest(
            Request.Method.GET, requestURL, null as JSONObject?,
            Response.Listener<JSONObject> { response ->
                System.out.println("response="+response)
            },
            Response.ErrorListener { error ->
                System.out.println("有问题！"+error)
            })
        queue.add(jsonObjectRequest)
        System.out.println("1111111111111111111")
    }

    /**
     * Reuses the id stored under "shebeizhuce_id" if it is non-empty; otherwise it builds a new
     * one and commits it. The same id therefore survives restarts until the app's preferences are
     * cleared.
     */
    fun loadDeviceId(){
        val shebeizhuceSP = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
        if(shebeizhuceSP!=null){
            deviceId = shebeizhuceSP.getString("shebeizhuce_id", "")
            if(deviceId.length>0){
                System.out.println("读取出来的文件的："+deviceId)
            }else{
                // The id is "android_", the current epoch milliseconds, "_", then 13 single
                // digits, each the length of a Build field mod 10. For example, BOARD "msm8998"
                // (length 7) gives 7, BRAND "google" (6) gives 6, and MODEL "Pixel 2 XL" (10)
                // gives 0.
                var sysDT= Date().time
                deviceId = "android_"+sysDT +"_"+(Build.BOARD.length%10)+ (Build.BRAND.length%10) + (Build.CPU_ABI.length%10) + (Build.DEVICE.length%10) + (Build.DISPLAY.length%10) + (Build.HOST.length%10) +
                (Build.ID.length%10) + (Build.MANUFACTURER.length%10) + (Build.MODEL.length%10) + (Build.PRODUCT.length%10) + (Build.TAGS.length%10) + (Build.TYPE.length%10) + (Build.USER.length%10); //13 位
                System.out.println(deviceId)
                println( deviceId.length)
                println( deviceId.replace("-","") )
                println( deviceId.replace("-","").length )

                // Persisting right away means later launches take the first branch and keep this
                // exact id, including its original timestamp.
                val editor = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE).edit()
                editor.putString("shebeizhuce_id", deviceId)
                editor.commit()
            }
        }else{
            var sysDT= Date().time
            deviceId = "android_"+sysDT +"_"+(Build.BOARD.length%10)+ (Build.BRAND.length%10) + (Build.CPU_ABI.length%10) + (Build.DEVICE.length%10) + (Build.DISPLAY.length%10) + (Build.HOST.length%10) +
                    (Build.ID.length%10) + (Build.MANUFACTURER.length%10) + (Build.MODEL.length%10) + (Build.PRODUCT.length%10) + (Build.TAGS.length%10) + (Build.TYPE.length%10) + (Build.USER.length%10); //13 位
            System.out.println(deviceId)
            println( deviceId.length)
            println( deviceId.replace("-","") )
            println( deviceId.replace("-","").length )
            val editor = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE).edit()
            editor.putString("shebeizhuce_id", deviceId)
            editor.commit()
        }
        // Runs on every launch, including when no one is signed in, in which case uid is 0.
        bindDevice(deviceId,userInfo!!.uid)
    }

    /**
     * Sets up the update checker and starts it through AllenChecker, using VersionMainService as
     * the checking service.
     */
    fun checkAppVersion(){
        var builder = VersionParams.Builder()
            .setRequestUrl("https://www.exampleapp.example/app/version.xml")
            .setService(VersionMainService::class.java)
        // Stops any running instance of the checking service so that startVersionCheck below
        // starts from a fresh service.
        stopService(Intent(this, VersionMainService::class.java))

        try {
            val forgroungTime : Long = "30".toLong()
            builder.setPauseRequestTime(forgroungTime)
        } catch ( e :Exception) {
            e.printStackTrace()
        }
        // These static fields on CustomVersionDialogActivity are set before startVersionCheck, so
        // they are already in place when the check runs.
        CustomVersionDialogActivity.customVersionDialogIndex = 2

        builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)
        CustomVersionDialogActivity.customDownloading = true
        builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)

        CustomVersionDialogActivity.forceUpdate = false
        // Each setCustomDownloadActivityClass call replaces the previous one, so this last call
        // decides the class: CustomVersionDialogActivity.
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity::class.java)


        // No silent background download, and a package that is already downloaded is not fetched
        // again.
        builder.setSilentDownload(false)
        builder.setForceRedownload(false)
        AllenChecker.startVersionCheck(this, builder.build())
    }

    /**
     * Writes every profile field plus the login type under the same keys onCreate reads. It does
     * not update this.userInfo or this.loginType; callers set those themselves. A null field
     * passed to putString removes that key, so it reads back as "" on the next launch.
     */
    fun saveUserInfo(userInfotmp: UserInfo, loginTypetmp: String){
        val userInfoSP = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        val editor = userInfoSP.edit()
        // uid goes in as a decimal string so that the toInt call in onCreate can parse it.
        editor.putString("uid", userInfotmp.uid.toString())
        editor.putString("logintype", loginTypetmp)
        editor.putString("username", userInfotmp.username)
        editor.putString("nickname", userInfotmp.nickname)
        editor.putString("resideprovince", userInfotmp.resideprovince)
        editor.putString("residecity", userInfotmp.residecity)
        editor.putString("bio", userInfotmp.bio)
        editor.putString("interest", userInfotmp.interest)
        editor.putString("gender", userInfotmp.gender)
        editor.putString("headerurl", userInfotmp.headerurl)
        editor.putString("qq", userInfotmp.qq)
        editor.putString("mobile", userInfotmp.mobile)
        editor.putString("email", userInfotmp.email)
        editor.putString("company", userInfotmp.company)
        editor.putString("position", userInfotmp.position)
        editor.putString("password", userInfotmp.password)
        editor.putString("realname", userInfotmp.realname)
        editor.putString("birthyear", userInfotmp.birthyear)
        editor.putString("birthmonth", userInfotmp.birthmonth)
        editor.putString("birthday", userInfotmp.birthday)

        editor.commit()
    }

    /**
     * Always returns a list with exactly one fixed entry.
     */
    private fun buildAdDomains() : ArrayList<AdDomain> {
        val list = ArrayList<AdDomain>()
        val domain = AdDomain()
        domain.id = "108078"
        domain.date = "8月8日"
        domain.title = "示例应用"
        domain.topicFrom = "示例应用"
        domain.topic = "示例应用分享影视活动"
        domain.imgUrl = "http://www.exampleapp.example/app/Public/ad/qidonglogo.png"
        domain.ad = "1"
        domain.targetUrl = "http://www.exampleapp.example/index.php?s=/Zhuanti/Index/dyp.html"
        list.add(domain)
        return list
    }

    fun initAdDomains(){
        this.adDomains = this.buildAdDomains()
    }

    /**
     * Signs the user out in memory and on disk. The in-memory UserInfo sets only some fields to
     * ""; the others (email, password and so on) keep whatever UserInfo starts with. On disk every
     * key is blanked and uid becomes "0", so the next launch restores an empty user with uid 0.
     */
    fun clearUserInfo(){
        val info = UserInfo()
        info.uid = 0
        info.username = ""
        info.nickname = ""
        info.resideprovince = ""
        info.residecity = ""
        info.bio = ""
        info.interest = ""
        info.gender = ""
        info.qq = ""
        info.mobile = ""
        info.headerurl = ""
        this.userInfo = info
        this.loginType = ""
        val userInfoSP = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        val editor = userInfoSP.edit()
        editor.putString("uid", "0")
        editor.putString("logintype", "")
        editor.putString("username", "")
        editor.putString("nickname", "")
        editor.putString("resideprovince", "")
        editor.putString("residecity", "")
        editor.putString("bio", "")
        editor.putString("interest", "")
        editor.putString("gender", "")
        editor.putString("headerurl", "")
        editor.putString("qq", "")
        editor.putString("mobile", "")
        // Together with the keys above, this loop covers every key saveUserInfo writes, so no
        // stale profile data stays on disk.
        for (key in listOf("email", "company", "position", "password", "realname", "birthyear", "birthmonth", "birthday")) {
            editor.putString(key, "")
        }
        editor.commit()
    }
}
