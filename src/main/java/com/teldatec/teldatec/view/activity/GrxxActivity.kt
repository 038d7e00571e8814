/*
 * Shows the signed-in user's profile and edits it. Plain text fields open EditGrxxActivity for a
 * result. Gender, birth date, home province and city, and the head image are edited on this screen
 * and sent to the server one field at a time. Each upload runs on a new Thread and reports back to
 * a main-thread Handler through a message code: profile fields go to getMemberHandler2, which
 * saves userInfo on success, and the head image goes to getMemberHandler, which reloads the
 * avatar. The head-image path chains activity results: camera or gallery, then a system crop into
 * mImageUri, then a save to uploadFile, then the upload.
 */
package com.teldatec.teldatec.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.util.DensityUtil
import com.teldatec.teldatec.chongxie.UploadUtil
import com.teldatec.teldatec.data.model.city.GetJsonDataUtil
import com.teldatec.teldatec.data.model.city.JsonBean
import com.teldatec.teldatec.data.model.gongyong.ResTishi
import com.teldatec.teldatec.data.model.old.UserInfo

import kotlinx.android.synthetic.main.activity_grxx.*

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GrxxActivity : BaseBackActivity() {

    override fun setupActivityComponent() {
    }

    /**
     * Bottom dialog built by show1. It is kept as a field because getMemberHandler hides it after
     * a successful avatar upload.
     */
    lateinit var button1Dialog: Dialog
    /**
     * Built again on every showgender call, so each call gets a fresh dialog and fresh radio
     * listeners.
     */
    lateinit var genderDialog: Dialog
    /**
     * Assigned in onCreate from the App instance. uploadFile2 changes it field by field, and
     * getMemberHandler2 saves this same object when the server returns status 1.
     */
    lateinit var userInfo: UserInfo
    lateinit var appData: App
    /**
     * Preview image inside the head-image dialog. It is only initialized once show1 has run, and
     * setImageToHeadView writes to it, so the crop flow has to start from that dialog.
     */
    lateinit var touxiang: ImageView
    lateinit var radioNan: RadioButton
    lateinit var radioNv: RadioButton
    lateinit var btnUpdate: Button
    lateinit var shangchuan:Button
    lateinit var group: RadioGroup
    override fun fanhuiActivityComponent() {
        finish()
    }

    /**
     * 省市区联动插件
     */
    private var options1Items = ArrayList<JsonBean>()
    /**
     * Built in step with options1Items: options2Items[p][c] is the name of city c in province p,
     * and options3Items[p][c][a] is the name of area a in that city. All three lists must keep the
     * same outer sizes, or the picker indexes past the end.
     */
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * Set to true only on the main thread, when MSG_LOAD_SUCCESS arrives. Until then a click on
     * the residence rows asks for parsing instead of opening the picker.
     */
    internal var isLoaded = false
    /**
     * Message codes for mHandler. A worker thread reports parse success or failure with them, and
     * click handlers use the first one to request a parse.
     */
    internal val MSG_LOAD_DATA = 0x0001
    internal val MSG_LOAD_SUCCESS = 0x0002
    internal val MSG_LOAD_FAILED = 0x0003
    /**
     * Built by initTimePicker at the end of onCreate. The birth click handler relies on that with
     * a non-null assertion.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Holds the parser thread once it exists. Because it is never cleared, the region data is
     * parsed at most once for the life of this activity.
     */
    internal var thread: Thread? = null

    /**
     * Handler() with no Looper argument binds to the thread that creates it. That is the main
     * thread here, so Toasts and the picker are shown safely even when the message comes from the
     * parser thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    // Repeated taps while parsing is still running do not start a second thread. A
                    // second parse would append duplicate entries to options2Items and
                    // options3Items.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        Toast.makeText(this@GrxxActivity, "Begin Parse Data", Toast.LENGTH_SHORT).show()
                        thread = Thread(Runnable {
                            // 子线程中解析省市区数据
                            initJsonData()
                        })
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    Toast.makeText(this@GrxxActivity, "Parse Succeed", Toast.LENGTH_SHORT).show()
                    isLoaded = true
                    // The picker opens right after parsing, so the tap that started the load still
                    // ends with a picker on screen.
                    ShowPickerView()
                }
                MSG_LOAD_FAILED -> Toast.makeText(this@GrxxActivity, "Parse Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The callback receives one index per column. For example, indexes 2 and 1 write
     * options1Items[2].pickerViewText as the province and options2Items[2][1] as the city. The
     * area column is shown but not stored.
     */
    fun ShowPickerView() {// 弹出选择器
        val pvOptions = OptionsPickerView.Builder(this,
                OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx = options1Items[options1].pickerViewText + options2Items[options1][option2] + options3Items[options1][option2][options3]
                    // Both labels are set before the uploads because uploadFile2 reads these
                    // TextViews inside its thread to build the request. Each of the two calls
                    // sends its own request.
                    resideprovince.setText(options1Items[options1].pickerViewText)
                    residecity.setText(options2Items[options1][option2])
                    uploadFile2("resideprovince")
                    uploadFile2("residecity")
                })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
        // The three parallel lists become the three linked columns. Changing the outer index
        // changes which inner lists the second and third columns show.
        pvOptions.setPicker(options1Items, options2Items, options3Items)//三级选择器
        pvOptions!!.show()
    }

    /**
     * Runs on the parser thread. It reads province.json through GetJsonDataUtil, turns it into
     * JsonBean items, then fills the second and third picker levels by walking each province's
     * cityList and each city's area list.
     */
    internal fun initJsonData() {//解析数据
        val JsonData = GetJsonDataUtil().getJson(this, "province.json")
        val jsonBean = parseData(JsonData)//用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean
        // Example: a province with two cities gives cityList = [c0, c1] and provinceAreaList =
        // [[areas of c0], [areas of c1]]. These are appended at the same index the province has in
        // options1Items.
        for (i in jsonBean.indices) {//遍历省份
            val cityList = ArrayList<String>()//该省的城市列表（第二级）
            val provinceAreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in jsonBean[i].cityList.indices) {//遍历该省份的所有城市
                val cityName = jsonBean[i].cityList[c].name
                cityList.add(cityName)//添加城市
                val cityAreaList = ArrayList<String>()//该城市的所有地区列表

                //无地区数据时添加空字符串
                if (jsonBean[i].cityList[c].area == null || jsonBean[i].cityList[c].area.size == 0) {
                    // A city with no area data gets a single empty entry, so its third column
                    // still has one row to select and options3Items[p][c][0] exists.
                    cityAreaList.add("")
                } else {
                    for (d in jsonBean[i].cityList[c].area.indices) {//该城市对应地区所有数据
                        val AreaName = jsonBean[i].cityList[c].getArea()[d]

                        cityAreaList.add(AreaName)//添加该城市所有地区数据
                    }
                }
                provinceAreaList.add(cityAreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList)

            /**
             * 添加地区数据
             */
            options3Items.add(provinceAreaList)
        }

        // The success message is sent from the worker thread, but it is handled on the main thread
        // by mHandler, where isLoaded is set and the picker is shown.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)

    }

    /**
     * Each element of the JSON array is serialized again and mapped to JsonBean with Gson. If any
     * error occurs, what was parsed before it is kept, and MSG_LOAD_FAILED is posted.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }

        return detail
    }

    /**
     * setHeadimg also runs from onCreate. Calling it again here refreshes the avatar each time the
     * screen becomes visible again, for example after returning from the camera or crop screens.
     */
    override fun onStart() {
        super.onStart()
        setHeadimg()
    }

    /**
     * Default birth date used to seed the time picker when the user record has no value. They are
     * strings because they are sent to the server and parsed with Integer.parseInt.
     */
    var birthyear: String = "1988"
    var birthmonth: String = "10"
    var birthday: String = "20"
    var tmp: String = "23802083"

    /**
     * Wires every profile row to its editor and fills the labels from userInfo. It builds the time
     * picker last, after the birth fields have been resolved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grxx)
        setCenterTitleOnly("个人信息")
        appData = application as App
        // Throws if the App holds no userInfo. This screen assumes an earlier step has stored one.
        userInfo = appData.userInfo!!
        password = userInfo.password
        // The stored password is compared with the same literal that the password field starts
        // with. On a match, the saved login is replaced with an empty UserInfo and an empty login
        // type. The local userInfo still points to the old object for the rest of this method.
        if (password == "sampleapp") {//需要登录
            val emptyInfo = UserInfo()
            appData.userInfo = emptyInfo
            appData.loginType = ""
            appData.saveUserInfo(emptyInfo, "")
            Toast.makeText(this, "您还没有登录，请登录！", Toast.LENGTH_SHORT).show()
        }


        // Each text row follows one pattern: show the value or a placeholder, and on click pass
        // the current value in a Bundle to EditGrxxActivity with its own request code from 801 to
        // 808. onActivityResult matches each request code to a result code from 901 to 908.
        qq.setText(userInfo.qq ?: "无")
        qqk.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("qq", userInfo.qq ?: "123456")
            val intent = Intent(this, EditGrxxActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 802)
        })

        nickname.setText(userInfo.nickname ?: "无")
        nicknamek.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("nickname", userInfo.nickname ?: "无")
            val intent = Intent(this, EditGrxxActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 801)
        })
        realname.setText(userInfo.realname ?: "无")
        realnamek.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("realname", userInfo.realname ?: "无")
            val intent = Intent(this, EditGrxxActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 803)
        })

        email.setText(userInfo.email ?: "无")
        emailk.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("email", userInfo.email ?: "无")
            val intent = Intent(this, EditGrxxActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 804)
        })

        company.setText(userInfo.company ?: "无")
        companyk.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("company", userInfo.company ?: "无")
            val intent = Intent(this, EditGrxxActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 805)
        })

        position.setText(userInfo.position ?: "无")
        positionk.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("position", userInfo.position ?: "无")
            val intent = Intent(this, EditGrxxActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 806)
        })

        // bio and interest show fixed placeholder text instead of the stored value. The stored
        // value is only passed to the editor.
        bio.setText("填写")
        biok.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("bio", userInfo.bio ?: "无填写")
            val intent = Intent(this, EditGrxxActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 807)
        })

        interest.setText("填写")
        interestk.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("interest", userInfo.interest ?: "无填写")
            val intent = Intent(this, EditGrxxActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 808)
        })

        /***********************头像区**********************/
        setHeadimg()
        // On API 23 and above a storage permission request is made first. show1 is called straight
        // away, without waiting for the user's answer.
        headImgk.setOnClickListener(View.OnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppUtil.requestStoragePermission(this)//当不小于23 时执行判断权限的创建
            }
            show1()
        })
        /***********************居住城市区**********************/
        residecityk.setOnClickListener(View.OnClickListener {
            // The province and city rows behave the same way: one picker sets both values.
            if (isLoaded) {
                ShowPickerView()
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            }
        })
        resideprovincek.setOnClickListener(View.OnClickListener {
            if (isLoaded) {
                ShowPickerView()
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA)
            }
        })
        /***********************生日区***********************/
        birthk.setOnClickListener {
            // Safe only because initTimePicker has already run at the end of onCreate.
            pvTime!!.show()
        }
        /***********************性别区**********************/
        if (userInfo.gender.equals("1") || userInfo.gender.equals("男")) {
            // Only "1" or "男" counts as male. Any other value, including null, shows the female
            // label.
            gender.setText("男")
        } else {
            gender.setText("女")
        }
        genderk.setOnClickListener(View.OnClickListener {
            showgender()
        })

        // Only non-empty stored values replace the defaults, so Integer.parseInt in initTimePicker
        // always gets a string.
        if (!userInfo.birthyear.isNullOrEmpty()) {
            birthyear = userInfo.birthyear
        }
        if(!userInfo.birthmonth.isNullOrEmpty()){
            birthmonth = userInfo.birthmonth
        }
        if(!userInfo.birthday.isNullOrEmpty()){
            birthday = userInfo.birthday
        }
        // Built from the raw userInfo fields, not from the resolved birth* fields, so the label
        // can differ from the date the picker opens on.
        birth.setText(userInfo.birthyear+"-"+userInfo.birthmonth+"-"+userInfo.birthday)
        // Must come after the birth fields are resolved above, because the picker's starting date
        // is read from them.
        initTimePicker();//打开时显示用户的生日

    }

    /**
     * Creates the date-only picker. It opens on the user's birth date, its range runs from 1900 to
     * 2030, and the callback uploads all three parts of the date.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance();//系统当前时间
        // Calendar months start at 0, so a stored month of "10" becomes month index 9, which is
        // October.
        selectedDate.set(Integer.parseInt(birthyear), Integer.parseInt(birthmonth) - 1, Integer.parseInt(birthday));//月份从0开始
        val startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        val endDate = Calendar.getInstance();
        endDate.set(2030, 11, 28);

        // getTime must run before the uploads, because it writes birthday, birthmonth and
        // birthyear, and uploadFile2 reads those fields. This produces three separate requests.
        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->//选中事件回调
            birth.setText(getTime(date));
            uploadFile2("birthday")
            uploadFile2("birthmonth")
            uploadFile2("birthyear")
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "") //单位 年月日时分秒
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build()
    }

    /**
     * Splits the chosen date into the three string fields and returns the label. For example, 5
     * March 1990 sets birthday "05", birthmonth "03" and birthyear "1990", and returns
     * "1990-03-05". The leading zeros are kept in what gets uploaded.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        var tmpss= SimpleDateFormat("dd").format(date)
        birthday = tmpss//获得日
        tmpss= SimpleDateFormat("MM").format(date)
        birthmonth = tmpss//获得月
        tmpss= SimpleDateFormat("yyyy").format(date)
        birthyear = tmpss//获得年
       return  format.format(date)
    }

    /**
     * Bottom dialog with two radio buttons. A click updates the gender label at once, and the
     * finish button uploads whatever the label shows.
     */
    private fun showgender() {

        // 自定义布局中的控件准备工作
        val view = LayoutInflater.from(this).inflate(
                R.layout.pickerview_custom_options, null)

        genderDialog = Dialog(this, R.style.BottomDialog)
        radioNan = view.findViewById(R.id.radioNan)
        radioNv = view.findViewById(R.id.radioNv)
        // The initial check state follows the same rule as onCreate: only "1" or "男" selects male.
        if (userInfo.gender.equals("1") || userInfo.getGender().equals("男")) {
              radioNan.setChecked(true);
              radioNv.setChecked(false);
        } else {
              radioNan.setChecked(false);
              radioNv.setChecked(true);
        }


        // Each click sets both buttons and the label by hand. The buttons are paired here in code,
        // so this pairing keeps them exclusive.
        radioNan.setOnClickListener({
            radioNan.setChecked(true);
            radioNv.setChecked(false);
            gender.setText("男");
        })
        radioNv.setOnClickListener({
            radioNan.setChecked(false);
            radioNv.setChecked(true);
            gender.setText("女");
        })


        view.findViewById<View>(R.id.iv_cancel).setOnClickListener(View.OnClickListener { genderDialog.hide() })
        // uploadFile2 reads the gender TextView to choose the value to send, so the label must
        // already reflect the choice.
        view.findViewById<View>(R.id.tv_finish).setOnClickListener(View.OnClickListener {
            uploadFile2("gender")
            genderDialog.hide()
        })
        genderDialog.setContentView(view)

        // The view was inflated with no parent. It gets layout params only once setContentView
        // attaches it, so the width is set after that call and stretches the sheet across the
        // screen.
        val mLayoutParams = view.layoutParams
        mLayoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = mLayoutParams
        // 在屏幕底部弹出
        genderDialog.window.setGravity(Gravity.BOTTOM)
        genderDialog.window.setWindowAnimations(R.style.BottomDialog_Animation)
        genderDialog.show()//显示Dialog
    }

    private fun show2() {
        val dialog = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_circle, null)
        dialog!!.setContentView(contentView)
        val params = contentView.layoutParams as ViewGroup.MarginLayoutParams
        params.width = resources.displayMetrics.widthPixels - DensityUtil.dpToPx(this, 16f)
        params.bottomMargin = DensityUtil.dpToPx(this, 8f)
        contentView.layoutParams = params
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window.setGravity(Gravity.BOTTOM)
        dialog!!.window.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog!!.show()
    }

    ///////////////////拍照////////////////////
    private fun show1() {
        // 自定义布局中的控件准备工作
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_grxx_headedit, null)
        // Builds the head-image sheet. Camera and gallery each lead to a crop, and the crop result
        // comes back through onActivityResult as CODE_RESULT_REQUEST.
        button1Dialog = Dialog(this, R.style.BottomDialog)
        touxiang = view.findViewById(R.id.touxiang)

        view.findViewById<View>(R.id.buttonquxiao).setOnClickListener(View.OnClickListener {
            button1Dialog.hide()
        })
        view.findViewById<View>(R.id.buttonCamera).setOnClickListener(View.OnClickListener {
            choseHeadImageFromCameraCapture()
        })
        view.findViewById<View>(R.id.buttonLocal).setOnClickListener(View.OnClickListener {
            choseHeadImageFromGallery()
        })
        button1Dialog.setContentView(view)
        val mLayoutParams = view.layoutParams
        mLayoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = mLayoutParams
        // 在屏幕底部弹出
        button1Dialog.window.setGravity(Gravity.BOTTOM)
        button1Dialog.window.setWindowAnimations(R.style.BottomDialog_Animation)
        button1Dialog.show()//显示Dialog
    }

    /**
     * Sends one changed profile field on a new thread. It always includes uid, state and password,
     * adds the single field named by fieldname, and updates userInfo to match. The server reply
     * goes to getMemberHandler2 as message 3, or as message 4 on any exception.
     */
    private fun uploadFile2(fieldname: String) {
        val actionUrl = "https://www.sample-host.example/index.php?s=/App/I/appeditprofile"
        Thread(Runnable {
            val parms2 = HashMap<String, String?>()
            parms2.put("uid", userInfo.getUid().toString())
            parms2.put("state", "YOUR_PROFILE_STATE_TOKEN")
            parms2.put("password", userInfo.getPassword())
            // Maps the label to the value sent: "男" gives "1", "女" gives "2", and anything else
            // gives "0". userInfo keeps the label text, not the number.
            if (fieldname == "gender") {
                if (gender.getText() == "男") {
                    parms2.put("gender", "1")
                    userInfo.setGender("男")
                } else if (gender.getText() == "女") {
                    parms2.put("gender", "2")
                    userInfo.setGender("女")
                } else {
                    parms2.put("gender", "0")
                    userInfo.setGender("未选")
                }
            } else if (fieldname == "residecity") {
                parms2.put("residecity", residecity.getText().toString())
                userInfo.setResidecity(residecity.getText().toString())

            } else if (fieldname == "resideprovince") {
                parms2.put("resideprovince", resideprovince.getText().toString())
                userInfo.setResideprovince((resideprovince.getText().toString()))

            }else if (fieldname == "birthyear"){
                // The birth fields are sent from the member variables that getTime set, not read
                // from the birth TextView.
                parms2.put("birthyear", birthyear)
                userInfo.setBirthyear(birthyear)
            }
            else if (fieldname == "birthmonth"){
                parms2.put("birthmonth", birthmonth)
                userInfo.setBirthmonth(birthmonth)
            }else if (fieldname == "birthday"){
                parms2.put("birthday", birthday)
                userInfo.setBirthday(birthday)
            }

            // 只输出参数名，不输出密码
            var tempstring = "canshu:" + parms2.keys
            // Only the parameter names are printed, so the password is not written to the log.
            System.out.print(tempstring)

            // Empty file map: profile edits are sent as plain form fields through the same
            // UploadUtil.post used for the avatar.
            val fileParams = HashMap<String, File>()
            try {
                // Message 3 carries the raw response. getMemberHandler2 calls toString on it and
                // parses the result as ResTishi.
                val res = UploadUtil.post(actionUrl, parms2, fileParams)
                val message = Message()
                message.what = 3
                message.obj = res
                getMemberHandler2.sendMessage(message)
            } catch (e: Exception) {
                tempstring = "上传失败" + e
                System.out.println(tempstring)
                // The failure message carries no object, so the handler can only show a generic
                // error.
                val message = Message()
                message.what = 4
                getMemberHandler2.sendMessage(message)
            }


        }).start()
    }

    /**
     * Receives the result of uploadFile2 on the main thread. For message 3 it toasts the server's
     * tishi text and, only when status is 1, saves the changed userInfo with the current login
     * type.
     */
    internal var getMemberHandler2: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2 -> {
                    val jsonObjUser = msg.obj as JSONObject
                    try {
                        val i = jsonObjUser.getInt("jg")
                        if (i != 0) {
                            Toast.makeText(this@GrxxActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                3 -> {
                    val responstr = msg.obj.toString()
                    val gson3 = Gson()

                    // Gson maps the response text directly. A response that is not ResTishi-shaped
                    // throws here, on the main thread.
                    val resUpdate = gson3.fromJson(responstr, ResTishi::class.java)
                    Toast.makeText(this@GrxxActivity, resUpdate.tishi, Toast.LENGTH_SHORT).show()
                    if (resUpdate.status == 1) {
                        appData.saveUserInfo(userInfo, appData.loginType!!)
                    }
                }
                4 -> Toast.makeText(this@GrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show()
                else -> {
                }
            }
        }
    }

    /**
     * Receives the avatar upload result. Message 5 shows the server text and, on status 1, reloads
     * the saved file into headImg. Message 6 reports a failure.
     */
    internal var getMemberHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2 -> {
                    val jsonObjUser = msg.obj as JSONObject
                    try {
                        val i = jsonObjUser.getInt("jg")
                        if (i != 0) {
                            Toast.makeText(this@GrxxActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                3 -> Toast.makeText(this@GrxxActivity, "修改成功！", Toast.LENGTH_SHORT).show()
                4 -> Toast.makeText(this@GrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show()
                5 -> {
                    val responstr = msg.obj.toString()
                    val gson5 = Gson()

                    val resUpload = gson5.fromJson(responstr, ResTishi::class.java)
                    Toast.makeText(this@GrxxActivity, resUpload.tishi, Toast.LENGTH_SHORT).show()
                    if (resUpload.status == 1) {
                        val options = RequestOptions()
                        options.circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ava).error(R.drawable.ava)
                        // Caching is skipped because uploadFile is always the same path. A cached
                        // copy would keep showing the previous avatar after it is overwritten.
                        Glide.with(this@GrxxActivity).load(File(uploadFile)).apply(options).into(headImg)
                        button1Dialog.hide()
                    }
                }
                6 -> Toast.makeText(this@GrxxActivity, "上传失败！", Toast.LENGTH_SHORT).show()
                else -> {
                }
            }
        }
    }


    fun getMemberByUid() {
        val mQueue = Volley.newRequestQueue(this)
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET,
                "https://www.sample-host.example/app/index.php?s=/Home/Index/get_member_by_uid/uid/" + userInfo.getUid() + "/state/YOUR_MEMBER_STATE_TOKEN",
                null as JSONObject?,
                Response.Listener { response ->
                    var tempstring = "response=" + response
                    System.out.println(tempstring)
                    val message = Message()
                    message.obj = response
                    message.what = 1
                    getMemberHandler.sendMessage(message)
                },
                Response.ErrorListener { arg0 ->
                    var tempstring = "" + arg0
                    System.out.println("有问题！" + tempstring)
                    val message = Message()
                    message.what = 0
                    getMemberHandler.sendMessage(message)
                })
        mQueue.add(jsonObjectRequest)
        System.out.println("1111111111111111111")
    }

    /**
     * 使用相册上传
     */
    private fun choseHeadImageFromGallery() {
        // Opens any app that can pick an image. The chosen content Uri comes back in
        // onActivityResult and is cropped through startBigPhotoZoom(Uri).
        val intentFromGallery = Intent()
        //设置文件类型
        intentFromGallery.setType("image/*")
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST)
    }

    /**
     * 使用照相上传
     */
    private fun choseHeadImageFromCameraCapture() {
        // The camera writes the full photo to IMAGE_FILE_NAME in external storage.
        // onActivityResult rebuilds the same path when the photo returns, because the camera does
        // not return the file.
        val intentFromCapture: Intent
        val uri: Uri
        //用于保存调用相机拍照后所生成的文件
        val file = File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME)

        //跳转到调用系统相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            intentFromCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uri = FileProvider.getUriForFile(this, "com.teldatec.teldatec.fileprovider", file)

        } else {
            intentFromCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            uri = Uri.fromFile(file)
        }

        // With EXTRA_OUTPUT set, the camera saves the image to that Uri instead of returning a
        // thumbnail in the result Intent.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST)
    }

    /**
     * First handles the text-editor results by matching each request code with its result code.
     * Then it runs the image chain: gallery or camera result, then crop, then CODE_RESULT_REQUEST,
     * which saves the image and uploads it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The results from EditGrxxActivity use their own codes, not RESULT_OK. A missing extra
        // clears the label to an empty string.
        if (requestCode == 801 && resultCode == 901) {
            nickname.setText(data?.getStringExtra("nickname")?:"")
        } else if (requestCode == 802 && resultCode == 902) {
            qq.setText(data?.getStringExtra("qq")?:"")
        } else if (requestCode == 803 && resultCode == 903) {
            realname.setText(data?.getStringExtra("realname")?:"")
        } else if (requestCode == 804 && resultCode == 904) {
            email.setText(data?.getStringExtra("email")?:"")
        } else if (requestCode == 805 && resultCode == 905) {
            company.setText(data?.getStringExtra("company")?:"")
        } else if (requestCode == 806 && resultCode == 906) {
            position.setText(data?.getStringExtra("position")?:"")
        } else if (requestCode == 807 && resultCode == 907) {
            bio.setText(data?.getStringExtra("bio")?:"")
        } else if (requestCode == 808 && resultCode == 908) {
            interest.setText(data?.getStringExtra("interest")?:"")
        }


        // A cancelled camera, gallery or crop step stops the chain here with a Toast, so no file
        // is saved or uploaded.
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "取消", Toast.LENGTH_LONG).show()
            return
        }

        if (requestCode == REQUEST_SMALL_IMAGE_CUTTING) {
            if (data != null) {
                setPicToView(data)
            }
        } else if (requestCode == REQUEST_BIG_IMAGE_CUTTING) {
            val bitmap = BitmapFactory.decodeFile(mImageUri!!.getEncodedPath())
            headImg.setImageBitmap(bitmap)
        } else if (requestCode == CODE_GALLERY_REQUEST) {
            try {
                // A null Intent or null data triggers the NullPointerException that is caught
                // here, so an empty gallery result is only logged.
                startBigPhotoZoom(data!!.data)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        } else if (requestCode == CODE_CAMERA_REQUEST) {
            run {
                // Same path that choseHeadImageFromCameraCapture gave the camera as EXTRA_OUTPUT.
                val tempFile = File(Environment.getExternalStorageDirectory().toString() + "/"
                        + IMAGE_FILE_NAME)
                startBigPhotoZoom(tempFile)
            }

        } else if (requestCode == CODE_RESULT_REQUEST) {
            // The image data itself is not read from the Intent. setImageToHeadView decodes the
            // file at mImageUri that the crop wrote.
            if (data != null) {
                setImageToHeadView(data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Turns a file path into a MediaStore content Uri. It reuses the row whose DATA column equals
     * the absolute path, inserts a new row if the file exists but is not indexed, and returns null
     * if the file does not exist.
     */
    fun getImageContentUri(context: Context, imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ",
                arrayOf(filePath), null)
        // An existing row is turned into a Uri by appending its _ID to the external images base.
        // For example, id 42 gives .../images/media/42.
        return if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            Uri.withAppendedPath(baseUri, "" + id)
        } else {
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                null
            }
        }
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private fun setPicToView(picdata: Intent) {
        val extras = picdata.extras
        if (extras != null) {
            val photo = extras.getParcelable("data") as Bitmap?
            val isSDCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            if (isSDCardExist) {
                val rootPath = Environment.getExternalStorageDirectory().path
                val smallIconsDir = File("$rootPath/smallIcon")
                if (!smallIconsDir.exists()) {
                    if (!smallIconsDir.mkdirs()) {
                        Log.e("TAG", "文件夹创建失败")
                    } else {
                        Log.e("TAG", "文件夹创建成功")
                    }
                }
                val ssDir = File(smallIconsDir, System.currentTimeMillis().toString() + ".jpg")

                try {
                    val fos = FileOutputStream(ssDir)
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)

                    fos.flush()
                    fos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            val headImg = findViewById<ImageView>(R.id.headImg)
            headImg.setImageBitmap(photo)
        }
    }

    /**
     * 裁剪图片
     *
     * @param inputFile
     */
    fun startBigPhotoZoom(inputFile: File) {
        // Crops a local file, such as the camera photo. The source goes through getImageContentUri
        // because the crop activity is given a content Uri instead of a file path.
        var outputUri: Uri? = null
        val isSDCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (isSDCardExist) {
            val rootPath = Environment.getExternalStorageDirectory().path
            val tDir = File("$rootPath/bigIcon")
            if (!tDir.exists()) {
                if (!tDir.mkdirs()) {
                    Log.e("TAG", "文件夹创建失败")
                } else {
                    Log.e("TAG", "文件夹创建成功")
                }
            }

            // Uses a new timestamped file in bigIcon for each crop. Its Uri is stored in mImageUri
            // so that setImageToHeadView can find the result later.
            val ssDir = File(tDir, System.currentTimeMillis().toString() + ".jpg")
            outputUri = Uri.fromFile(ssDir)
            mImageUri = outputUri
        }
        val intent = Intent("com.android.camera.action.CROP")
        // If getImageContentUri returns null, the crop Intent has no data Uri to work on.
        intent.setDataAndType(getImageContentUri(this, inputFile), "image/*")
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true")
        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", output_X)
        // Requests a square 1:1 crop scaled to output_X by output_Y pixels.
        intent.putExtra("outputY", output_Y)
        intent.putExtra("scale", true)
        // The cropped image is written to EXTRA_OUTPUT instead of being returned as a Bitmap in
        // the result extras.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, CODE_RESULT_REQUEST)
    }

    /**
     * Same crop setup as the File overload, but it takes the gallery's content Uri directly, with
     * no MediaStore lookup.
     */
    fun startBigPhotoZoom(uri: Uri?) {
        var outputUri: Uri? = null
        val isSDCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (isSDCardExist) {
            val rootPath = Environment.getExternalStorageDirectory().path
            val tDir = File("$rootPath/bigIcon")
            if (!tDir.exists()) {
                if (!tDir.mkdirs()) {
                    Log.e("TAG", "文件夹创建失败")
                } else {
                    Log.e("TAG", "文件夹创建成功")
                }
            }

            val ssDir = File(tDir, System.currentTimeMillis().toString() + ".jpg")
            outputUri = Uri.fromFile(ssDir)
            mImageUri = outputUri
        }

        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true")
        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", output_X)
        intent.putExtra("outputY", output_Y)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, CODE_RESULT_REQUEST)
    }

    /**
     * Final step of the avatar chain. It decodes the cropped file, shows it in the dialog preview
     * and on the page, then writes it to uploadFile, and that write starts the upload.
     */
    private fun setImageToHeadView(intent: Intent) {
        val extras = intent.extras

        // Reads from the file path of mImageUri, which the most recent startBigPhotoZoom call set.
        val bitmap = BitmapFactory.decodeFile(mImageUri!!.getEncodedPath())
        touxiang.setImageBitmap(bitmap)
        val iHeadImage = findViewById<ImageView>(R.id.headImg)
        iHeadImage.setImageBitmap(bitmap)
        saveBitmapToFile(bitmap,uploadFile)
    }

    fun hasSdcard(): Boolean {
        val state = Environment.getExternalStorageState()
        return state == Environment.MEDIA_MOUNTED
    }


    /**
     * newName 为保存到SD卡的文件名
     * uploadFile 为本地文件的完整路径名
     */
    private val newName = "headimg.jpg"
    /**
     * Fixed local copy of the avatar. It is overwritten on every change, uploaded by
     * uploadFilenew, and used by setHeadimg in preference to the remote image.
     */
    private val uploadFile = Environment.getExternalStorageDirectory().toString() + "/sampleapp/" + newName//sd卡路径
    private val actionUrl = "https://www.sample-host.example/app/index.php/Home/Index/editprofile"
    /**
     * Temporary camera output file. It is named in both choseHeadImageFromCameraCapture and
     * onActivityResult, so the two paths always match.
     */
    private val IMAGE_FILE_NAME = "temp_head_image.jpg"
    /**
     * Request codes for the image chain. They must stay distinct from each other and from the 801
     * to 808 range used for text edits.
     */
    private val CODE_GALLERY_REQUEST = 0xa0
    private val CODE_CAMERA_REQUEST = 0xa1
    private val CODE_RESULT_REQUEST = 0xa2
    private val REQUEST_SMALL_IMAGE_CUTTING = 2
    private val REQUEST_BIG_IMAGE_CUTTING = 3
    /**
     * Pixel size requested from the crop activity for both width and height.
     */
    private val output_X = 88
    private val output_Y = 88
    /**
     * Output Uri of the most recent crop. It is written before the crop starts and read when the
     * crop result arrives.
     */
    private var mImageUri: Uri? = null
    /**
     * Replaced in onCreate by the stored password.
     */
    var password = "sampleapp"


    /**
     * Uploads the saved avatar on a new thread. The file is sent as "pic" together with uid, state
     * and password. The result goes to getMemberHandler as message 5, or as message 6 on
     * IOException.
     */
    private fun uploadFilenew() {
        Thread(Runnable {
            val parms2 = HashMap<String, String?>()
            parms2.put("uid", userInfo.getUid().toString())
            parms2.put("state", "YOUR_HEADIMG_STATE_TOKEN")
            parms2.put("password", userInfo.getPassword())

            // 只输出参数名，不输出密码
            var tempstring = "canshu:" + parms2.keys
            System.out.print(tempstring)

            val fileParams = HashMap<String, File>()
            val file = File(uploadFile)
            // If the file is missing, the request is still sent, with form fields only.
            if (file.exists()) {
                fileParams.put("pic", file)
            }
            try {
                val res = UploadUtil.post("https://www.sample-host.example/index.php?s=/App/I/appeditheaderimg", parms2, fileParams)
                val message = Message()
                message.what = 5
                message.obj = res
                getMemberHandler.sendMessage(message)
            } catch (e: IOException) {
                e.printStackTrace()
                tempstring = "上传失败" + e
                System.out.println(tempstring)
                val message = Message()
                message.what = 6
                getMemberHandler.sendMessage(message)
            }

        }).start()
    }

    private fun showDialog(mess: String) {
        AlertDialog.Builder(this).setTitle("Message").setMessage(mess)
                .setNegativeButton("确定") { dialog, which -> }.show()
    }

    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap?, _file: String) {
        var bos: BufferedOutputStream? = null


        try {
            val file = File(_file)
            // Takes the parent directory by cutting at the last separator. For example,
            // "/sdcard/dir/headimg.jpg" gives "/sdcard/dir", which is created if it is missing.
            val fileName = _file.substring(0, _file.lastIndexOf(File.separator))
            val fileDir = File(fileName)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            // createNewFile does nothing if the file already exists. The FileOutputStream opened
            // next truncates it either way.
            file.createNewFile()
            bos = BufferedOutputStream(FileOutputStream(file))
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            // The upload starts as soon as compress returns, from inside this try block.
            uploadFilenew()
        } finally {
            // close is wrapped so that a failure while closing does not replace an exception
            // thrown by the try block.
            if (bos != null) {
                try {
                    bos.close()
                } catch (e: IOException) {
                }
            }
        }
    }

    /**
     * Shows the local avatar file when it exists, and otherwise loads the remote avatar for the
     * user's uid, with uid 0 when there is no user. Both paths crop to a circle and fall back to
     * R.drawable.ava.
     */
    fun setHeadimg(){
        if(File(uploadFile).exists()){
            val options = RequestOptions()
            // Memory and disk caching are turned off for the local file only, because its path
            // never changes while its content does.
            options.circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ava).error(R.drawable.ava)
            Glide.with(this).load(File(uploadFile)).apply(options).into(headImg)
        }else {
            val options = RequestOptions()
            options.circleCrop().placeholder(R.drawable.ava).error(R.drawable.ava)
            // The remote avatar is cached normally, since this is only reached when there is no
            // local file.
            val imgurl = "http://www.sample-host.example/uc_server/avatar.php?uid=" + (appData.userInfo?.getUid()
                    ?: 0) + "&size=middle"
            Glide.with(this).load(imgurl).apply(options).into(headImg)
        }
    }



}
