/*
 * Shows the signed-in user's profile: it fetches the member record from the server into editable
 * fields, lets the user pick, crop and save a head image, and sends the edited fields and the
 * saved image back in separate background threads. Every network result is turned into a Message
 * and handled by getMemberHandler, whose `what` code decides which fields to fill or which toast
 * to show. userInfo and appData must be set in onCreate before any request or handler runs. The
 * image steps form a chain of activity results: gallery or camera, then cropRawPhoto, then
 * setImageToHeadView, which writes the file that uploadFilenew later reads from the uploadFile
 * path.
 */
package com.teldatec.teldatec.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.UploadUtil
import com.teldatec.teldatec.data.model.old.UserInfo

import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * 个人信息
 */
class ProfileActivity : BaseBackActivity() {

    private val newName = "headimg.jpg"

    /**
     * Built once when the activity is created, as the external storage root plus
     * "/appfiles/headimg.jpg". setImageToHeadView writes the cropped image here and uploadFilenew
     * reads it; the uploadFile() method never uses this field.
     */
    private val uploadFile = Environment.getExternalStorageDirectory().toString() + "/appfiles/" + newName

    /**
     * Endpoint that receives the hand-built multipart POST of profile fields in uploadFile().
     */
    private val actionUrl = "https://www.app-host.example/app/index.php/Home/Index/editprofile"
    /**
     * 记录拍照的图片名
     */
    private val IMAGE_FILE_NAME = "temp_head_image.jpg"


    //选取头像时的请求码
    private val CODE_GALLERY_REQUEST = 0xa0
    /**
     * The three request codes must differ so that onActivityResult can tell which step of the
     * pick, crop and show chain has returned.
     */
    private val CODE_CAMERA_REQUEST = 0xa1
    private val CODE_RESULT_REQUEST = 0xa2

    //裁剪图片大小
    private val output_X = 88
    /**
     * Passed to the crop intent together with a 1:1 aspect, so the returned bitmap is an 88 by 88
     * square.
     */
    private val output_Y = 88


    /**
     * These are all assigned in onCreate. Touching one before that throws
     * UninitializedPropertyAccessException, so the handler and the network callbacks depend on
     * onCreate having run first.
     */
    lateinit var userInfo: UserInfo
    lateinit var appData: App
    lateinit var gender: TextView
    lateinit var qq: EditText
    lateinit var resideprovince: EditText
    lateinit var residecity: EditText
    lateinit var bio: EditText
    lateinit var interest: EditText
    lateinit var editTextEmail: EditText
    lateinit var editTextRealname: EditText
    lateinit var editTextCommany: EditText
    lateinit var editTextPosition: EditText


    lateinit var radioNan: RadioButton
    lateinit var radioNv: RadioButton
    lateinit var group: RadioGroup
    lateinit var btnUpdate: Button
    lateinit var shangchuan: Button


    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity, which is the main thread. Background threads post here so that
     * toasts run on the UI thread. Codes: 1 fills the form, 2 is a name check, 3 and 4 are the
     * edit result, and 5 and 6 are the upload result. The 0 sent by the Volley error listener
     * falls into else and is ignored.
     */
    internal var getMemberHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    val response = msg.obj as JSONObject
                    try {
                        // getString throws JSONException when a key is missing. The fields already
                        // assigned keep their new values, but nothing is saved and no view is
                        // updated. For example, a missing "bio" leaves bio through position
                        // unchanged.
                        userInfo.nickname = response.getString("nickname")
                        userInfo.mobile = response.getString("mobile")
                        userInfo.qq = response.getString("qq")
                        userInfo.gender = response.getString("gender")
                        userInfo.resideprovince = response.getString("resideprovince")
                        userInfo.residecity = response.getString("residecity")
                        userInfo.bio = response.getString("bio")
                        userInfo.interest = response.getString("interest")
                        userInfo.email = response.getString("email")
                        userInfo.realname = response.getString("realname")
                        userInfo.company = response.getString("company")
                        userInfo.position = response.getString("position")
                        appData.userInfo = userInfo
                        // Persists the merged record under the current login type. The !! on
                        // loginType throws if it is null.
                        appData.saveUserInfo(appData.userInfo!!, appData.loginType!!)
                        findViewById<EditText>(R.id.nickname).setText(userInfo.nickname)
                        qq.setText(userInfo.qq)
                        // Only "1" or "男" counts as male. Any other value, such as "2", "0" or an
                        // empty string, selects the female radio button.
                        if (userInfo.gender.equals("1") || userInfo.gender.equals("男")) {
                            gender.text = "您的性别是：男"
                            // Checking a radio button fires the group listener set in onCreate.
                            // That listener rewrites the gender label from the button's own text,
                            // so the final label comes from that text.
                            radioNan.isChecked = true
                            radioNv.isChecked = false

                        } else {
                            gender.text = "您的性别是：女"
                            radioNan.isChecked = false
                            radioNv.isChecked = true
                        }
                        resideprovince.setText(userInfo.resideprovince)
                        residecity.setText(userInfo.residecity)
                        bio.setText(userInfo.bio)
                        interest.setText(userInfo.interest)
                        editTextEmail.setText(userInfo.email)
                        editTextPosition.setText(userInfo.position)
                        editTextCommany.setText(userInfo.company)
                        editTextRealname.setText(userInfo.realname)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                2 -> {
                    val response1 = msg.obj as JSONObject
                    try {
                        // Any nonzero "jg" value shows the duplicate-name toast. A zero value does
                        // nothing.
                        if (response1.getInt("jg") != 0) {
                            Toast.makeText(this@ProfileActivity, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                3 -> Toast.makeText(this@ProfileActivity, "修改成功！", Toast.LENGTH_SHORT).show()
                4 -> Toast.makeText(this@ProfileActivity, "修改失败！", Toast.LENGTH_SHORT).show()
                5 -> Toast.makeText(this@ProfileActivity, "上传成功！", Toast.LENGTH_SHORT).show()
                6 -> Toast.makeText(this@ProfileActivity, "上传失败！", Toast.LENGTH_SHORT).show()
                else -> {
                }
            }
        }
    }

    override fun setupActivityComponent() {

    }

    /**
     * The back action simply closes this screen.
     */
    override fun fanhuiActivityComponent() {
        finish()
    }

    /**
     * Runs every time the activity becomes visible again, for example after returning from the
     * gallery, camera or crop screen, so the server avatar is requested again.
     */
    override fun onStart() {
        super.onStart()
        setHeadimg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setCenterTitleOnly("个人信息")
        //通过ApplicationContext管理用户信息
        appData = application as App
        // The !! means this screen requires a user already stored in App. Without one it throws
        // here.
        userInfo = appData.userInfo!!
        // Must come after appData is assigned, because setHeadimg reads appData.userInfo to build
        // the avatar address.
        setHeadimg()
        findViewById<Button>(R.id.buttonLocal).setOnClickListener { choseHeadImageFromGallery() }
        findViewById<Button>(R.id.buttonCamera).setOnClickListener { choseHeadImageFromCameraCapture() }
        gender = findViewById(R.id.gender)
        qq = findViewById(R.id.qq)
        resideprovince = findViewById(R.id.resideprovince)
        residecity = findViewById(R.id.residecity)
        bio = findViewById(R.id.bio)
        interest = findViewById(R.id.interest)
        editTextEmail = findViewById(R.id.email)
        editTextRealname = findViewById(R.id.realname)
        editTextCommany = findViewById(R.id.company)
        editTextPosition = findViewById(R.id.position)


        radioNan = findViewById(R.id.radioNan)
        radioNv = findViewById(R.id.radioNv)
        group = findViewById(R.id.radioGroup)
        //监听性别单选按钮的变化
        group.setOnCheckedChangeListener { group, _ ->
            val id = group
                    .checkedRadioButtonId
            // The label is built from the checked button's text. uploadFile() compares this label
            // with a fixed string to choose the gender value it sends, so the radio text and that
            // string must stay in step.
            val rb = findViewById<RadioButton>(id)
            gender.text = "您的性别是：" + rb.text
        }
        //绑定修改按钮事件
        btnUpdate = findViewById(R.id.btnUpdate)
        btnUpdate.setOnClickListener {
            // Sends the current text of all form fields, not the image.
            uploadFile()
        }
        //上传头像
        shangchuan = findViewById(R.id.shangchuan)
        shangchuan.setOnClickListener {
            // Sends only the image file saved at the uploadFile path, plus uid and state.
            uploadFilenew()
        }
        // Called last so that every view the handler writes into is already bound.
        getMemberByUid()
    }

    //获取数据
    fun getMemberByUid() {
        // A new request queue is created on every call. Volley delivers both listeners on the main
        // thread, and they just forward the result to the handler.
        val mQueue = Volley.newRequestQueue(this)
        val str = "https://www.app-host.example/app/index.php?s=/Home/Index/get_member_by_uid/uid/" +
                userInfo.uid + "/state/YOUR_STATE_TOKEN"
        // A GET request with no body, where uid and the state token are carried in the URL path.
        val jsonObjectRequest_postjb = JsonObjectRequest(Request.Method.GET, str, null as JSONObject?, Response.Listener<JSONObject> { response ->
            val msg = Message()
            println("response=" + response)
            msg.obj = response
            msg.what = 1// 成功标识
            getMemberHandler.sendMessage(msg)
        }, Response.ErrorListener { error ->
            println("有问题！" + error)
            val msg = Message()
            msg.what = 0
            getMemberHandler.sendMessage(msg)// 失败标识
        })

        mQueue.add(jsonObjectRequest_postjb)
        println("1111111111111111111")
    }


    /**
     * 从相册获取
     */
    private fun choseHeadImageFromGallery() {
        val intentFromGallery = Intent()
        // 设置文件类型
        intentFromGallery.type = "image/*"
        intentFromGallery.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST)
    }

    /**
     * 从相机获取
     */
    private fun choseHeadImageFromCameraCapture() {
        val intentFromCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            // When an output URI is given, the camera writes the full photo to this temp file.
            // That is why the camera branch of onActivityResult reads the file and not the result
            // intent.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)))
        }

        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A cancel at any step returns before the request code is checked, and
        // super.onActivityResult is not called in that case.
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "取消", Toast.LENGTH_LONG).show()
            return
        }
        when (requestCode) {
            // The !! throws if the gallery reports success without a result intent.
            CODE_GALLERY_REQUEST -> cropRawPhoto(data!!.data)
            // Reads the same temp file that choseHeadImageFromCameraCapture asked the camera to
            // fill. When no card is mounted there is no file, so a toast is shown instead.
            CODE_CAMERA_REQUEST -> if (hasSdcard()) {
                val tempFile = File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)
                cropRawPhoto(Uri.fromFile(tempFile))
            } else {
                Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show()
            }
            // The crop step returns its bitmap inside the intent extras because "return-data" is
            // true.
            CODE_RESULT_REQUEST -> if (data != null) {
                setImageToHeadView(data)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    fun cropRawPhoto(uri: Uri?) {

        // Starts an external crop activity on the chosen URI with a square aspect and an 88 by 88
        // output. The result is returned inline under the "data" extra, which setImageToHeadView
        // reads.
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")

        intent.putExtra("crop", "true")

        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)

        intent.putExtra("outputX", output_X)
        intent.putExtra("outputY", output_Y)
        intent.putExtra("return-data", true)

        startActivityForResult(intent, CODE_RESULT_REQUEST)


    }


    /**
     * Shows the cropped bitmap at once and writes it to the uploadFile path. Nothing is sent until
     * the upload button is pressed.
     */
    private fun setImageToHeadView(intent: Intent) {
        val extras = intent.extras
        if (extras != null) {
            val photo = extras.getParcelable<Bitmap>("data")
            findViewById<ImageView>(R.id.headImg).setImageBitmap(photo)
            try {
                // Only IOException is caught here. If the "data" extra is missing, photo is null
                // and the !! inside saveBitmapToFile throws a NullPointerException that is not
                // handled.
                saveBitmapToFile(photo, uploadFile)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    fun hasSdcard(): Boolean {
        val state = Environment.getExternalStorageState()
        // Only MEDIA_MOUNTED counts as available. A card mounted read-only returns false.
        return state == Environment.MEDIA_MOUNTED
    }


    /**
     * 头像上传方法
     */
    private fun uploadFilenew() {
        // Runs off the main thread because UploadUtil.post does blocking network I/O. The result
        // comes back as message 5 or 6.
        object : Thread() {

            override fun run() {
                val params = HashMap<String, String>()
                params["uid"] = userInfo.uid.toString()
                params["state"] = "YOUR_STATE_TOKEN"
                val files = HashMap<String, File>()
                val f = File(uploadFile)
                // If no image has been saved yet, the "pic" entry is left out and the post still
                // runs with an empty files map.
                if (f.exists()) {
                    files["pic"] = f
                }
                try {
                    println("上传成功" + UploadUtil.post("https://www.app-host.example/app/index.php/Home/Index/editheaderimg", params, files))
                    val msg = Message()
                    // Success means only that post returned without an IOException. Its response
                    // is printed, not inspected.
                    msg.what = 5
                    getMemberHandler.sendMessage(msg)
                } catch (e: IOException) {
                    e.printStackTrace()
                    println("上传失败" + e)
                    val msg = Message()
                    msg.what = 6
                    getMemberHandler.sendMessage(msg)
                }

            }
        }.start()
    }


    /**
     *  提交修改方法
     */

    private fun uploadFile() {
        // Builds the multipart body by hand. Each part is "--*****\r\n", then a
        // Content-Disposition line, then a blank line, then the value and "\r\n". For example, uid
        // 42 becomes "--*****\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\n42\r\n".
        object : Thread() {

            override fun run() {

                try {
                    val url = URL(actionUrl)
                    val urlConn = url.openConnection() as HttpURLConnection

                    //开启输入输出通道
                    urlConn.doInput = true
                    urlConn.doOutput = true
                    //设置缓冲区，不用本机缓存
                    urlConn.useCaches = false
                    //设置为POST方式
                    urlConn.requestMethod = "POST"
                    //设置请求头信息
                    urlConn.setRequestProperty("Connection", "Keep-Alive")
                    urlConn.setRequestProperty("Charset", "UTF-8")
                    // The boundary "*****" declared here must match the "--*****" prefix written
                    // before every part below.
                    urlConn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + "*****")

                    //写入表单数据
                    val dos = DataOutputStream(urlConn.outputStream)


                    val sb_uid = StringBuilder()
                    sb_uid.append("--").append("*****")
                            .append("\r\n")
                    sb_uid.append("Content-Disposition: form-data; name=\"uid\"" + "\r\n")
                    sb_uid.append("\r\n")
                    sb_uid.append(userInfo.uid)
                    sb_uid.append("\r\n")
                    // writeBytes keeps only the low byte of each char, so it is used only for
                    // ASCII headers and numbers. User-typed values are encoded to UTF-8 bytes and
                    // written with write(), so that Chinese text survives.
                    dos.writeBytes(sb_uid.toString())


                    val sb_nickname = StringBuilder()
                    sb_nickname.append("--").append("*****")
                            .append("\r\n")
                    sb_nickname.append("Content-Disposition: form-data; name=\"nickname\"" + "\r\n")
                    sb_nickname.append("\r\n")
                    dos.writeBytes(sb_nickname.toString())
                    // The parts are written in this order: uid, nickname, gender, qq,
                    // resideprovince, residecity, email, realname, occupation, company, bio,
                    // interest, state.
                    val nickname = findViewById<EditText>(R.id.nickname).text.toString()
                    val charset_nickname = Charset.forName("UTF-8")
                    val bb_nickname = nickname.toByteArray(charset_nickname)
                    dos.write(bb_nickname)
                    dos.writeBytes("\r\n")


                    val sb_gender = StringBuilder()
                    sb_gender.append("--").append("*****")
                            .append("\r\n")
                    sb_gender.append("Content-Disposition: form-data; name=\"gender\"" + "\r\n")
                    sb_gender.append("\r\n")
                    dos.writeBytes(sb_gender.toString())
                    val gender1: String
                    // Sends "1" only when the label exactly equals the male text set by the
                    // handler or the radio listener. Any other label sends "2".
                    if (this@ProfileActivity.gender.text == "您的性别是：男") {
                        gender1 = "1"
                    } else {
                        gender1 = "2"
                    }

                    val charse_gender = Charset.forName("UTF-8")
                    val bb_gender = gender1.toByteArray(charse_gender)
                    dos.write(bb_gender)
                    dos.writeBytes("\r\n")


                    val sb_qq = StringBuilder()
                    sb_qq.append("--").append("*****")
                            .append("\r\n")
                    sb_qq.append("Content-Disposition: form-data; name=\"qq\"" + "\r\n")
                    sb_qq.append("\r\n")
                    dos.writeBytes(sb_qq.toString())
                    val qq1 = qq.text.toString()
                    val charse_qq = Charset.forName("UTF-8")
                    val bb_qq = qq1.toByteArray(charse_qq)
                    dos.write(bb_qq)
                    dos.writeBytes("\r\n")


                    val sb_resideprovince = StringBuilder()
                    sb_resideprovince.append("--").append("*****")
                            .append("\r\n")
                    sb_resideprovince.append("Content-Disposition: form-data; name=\"resideprovince\"" + "\r\n")
                    sb_resideprovince.append("\r\n")
                    dos.writeBytes(sb_resideprovince.toString())
                    val resideprovince1 = resideprovince.text.toString()
                    val charse_resideprovince = Charset.forName("UTF-8")
                    val bb_resideprovince = resideprovince1.toByteArray(charse_resideprovince)
                    dos.write(bb_resideprovince)
                    dos.writeBytes("\r\n")


                    val sb_residecity = StringBuilder()
                    sb_residecity.append("--").append("*****")
                            .append("\r\n")
                    sb_residecity.append("Content-Disposition: form-data; name=\"residecity\"" + "\r\n")
                    sb_residecity.append("\r\n")
                    dos.writeBytes(sb_residecity.toString())
                    val residecity1 = residecity.text.toString()
                    val charse_residecity = Charset.forName("UTF-8")
                    val bb_residecity = residecity1.toByteArray(charse_residecity)
                    dos.write(bb_residecity)
                    dos.writeBytes("\r\n")


                    val sb_email = StringBuilder()
                    sb_email.append("--").append("*****")
                            .append("\r\n")
                    sb_email.append("Content-Disposition: form-data; name=\"email\"" + "\r\n")
                    sb_email.append("\r\n")
                    dos.writeBytes(sb_email.toString())
                    val email = editTextEmail.text.toString()
                    val charse_email = Charset.forName("UTF-8")
                    val bb_email = email.toByteArray(charse_email)
                    dos.write(bb_email)
                    dos.writeBytes("\r\n")

                    val sb_realname = StringBuilder()
                    sb_realname.append("--").append("*****")
                            .append("\r\n")
                    sb_realname.append("Content-Disposition: form-data; name=\"realname\"" + "\r\n")
                    sb_realname.append("\r\n")
                    dos.writeBytes(sb_realname.toString())
                    val realname = editTextRealname.text.toString()
                    val charse_realname = Charset.forName("UTF-8")
                    val bb_realname = realname.toByteArray(charse_realname)
                    dos.write(bb_realname)
                    dos.writeBytes("\r\n")


                    val sb_position = StringBuilder()
                    sb_position.append("--").append("*****")
                            .append("\r\n")
                    // The value from the position field is sent under the name "occupation".
                    sb_position.append("Content-Disposition: form-data; name=\"occupation\"" + "\r\n")
                    sb_position.append("\r\n")
                    dos.writeBytes(sb_position.toString())
                    val position = editTextPosition.text.toString()
                    val charse_position = Charset.forName("UTF-8")
                    val bb_position = position.toByteArray(charse_position)
                    dos.write(bb_position)
                    dos.writeBytes("\r\n")


                    val sb_company = StringBuilder()
                    sb_company.append("--").append("*****")
                            .append("\r\n")
                    sb_company.append("Content-Disposition: form-data; name=\"company\"" + "\r\n")
                    sb_company.append("\r\n")
                    dos.writeBytes(sb_company.toString())
                    val company = editTextCommany.text.toString()
                    val charse_company = Charset.forName("UTF-8")
                    val bb_company = company.toByteArray(charse_company)
                    dos.write(bb_company)
                    dos.writeBytes("\r\n")


                    val sb_bio = StringBuilder()
                    sb_bio.append("--").append("*****")
                            .append("\r\n")
                    sb_bio.append("Content-Disposition: form-data; name=\"bio\"" + "\r\n")
                    sb_bio.append("\r\n")
                    dos.writeBytes(sb_bio.toString())
                    val bio1 = bio.text.toString()
                    val charse_bio = Charset.forName("UTF-8")
                    val bb_bio = bio1.toByteArray(charse_bio)
                    dos.write(bb_bio)
                    dos.writeBytes("\r\n")


                    val sb_interest = StringBuilder()
                    sb_interest.append("--").append("*****")
                            .append("\r\n")
                    sb_interest.append("Content-Disposition: form-data; name=\"interest\"" + "\r\n")
                    sb_interest.append("\r\n")
                    dos.writeBytes(sb_interest.toString())
                    val interest1 = interest.text.toString()
                    val charse_interest = Charset.forName("UTF-8")
                    val bb_interest = interest1.toByteArray(charse_interest)
                    dos.write(bb_interest)
                    dos.writeBytes("\r\n")


                    val sb_state = StringBuilder()

                    sb_state.append("--").append("*****")
                            .append("\r\n")
                    sb_state.append("Content-Disposition: form-data; name=\"state\"" + "\r\n")
                    sb_state.append("\r\n")
                    sb_state.append("YOUR_STATE_TOKEN")
                    sb_state.append("\r\n")
                    dos.writeBytes(sb_state.toString())

                    val sb_biaozhi = StringBuilder()
                    sb_biaozhi.append("--")
                            .append("*****").append("\r\n")
                    // Ends the body with one more boundary line.
                    dos.writeBytes(sb_biaozhi.toString())
                    dos.flush()

                    // Reading the input stream completes the request. HttpURLConnection throws
                    // IOException here for HTTP error codes, which lands in the catch block and
                    // posts 4.
                    val responseStr = UploadUtil.readString(urlConn.inputStream)
                    println("上传成功" + responseStr.toString().trim { it <= ' ' })
                    val msg = Message()
                    // Code 3 is posted whenever a response was read, whatever the server replied.
                    msg.what = 3
                    getMemberHandler.sendMessage(msg)
                    dos.close()
                } catch (e: Exception) {
                    println("上传失败" + e)
                    val msg = Message()
                    msg.what = 4
                    getMemberHandler.sendMessage(msg)
                }

            }
        }.start()
    }

    private fun showDialog(mess: String) {
        // Shows a simple dialog whose only button dismisses it and does nothing else.
        AlertDialog.Builder(this).setTitle("Message").setMessage(mess)
                .setNegativeButton("确定") { dialog, which -> }.show()
    }


    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap?, _file: String) {
        var fos: BufferedOutputStream? = null
        try {
            val file = File(_file)
            val strFilePath = _file
            // The parent directory is everything before the last separator, for example
            // ".../appfiles/headimg.jpg" gives ".../appfiles". A path with no separator makes
            // lastIndexOf return -1, and substring then throws.
            var tmpFile = File(strFilePath.substring(0, strFilePath.lastIndexOf(File.separator)))
            if (!tmpFile.exists()) {
                tmpFile.mkdirs()
            }
            // createNewFile returns false when the file already exists. That is harmless, because
            // FileOutputStream then truncates it, so a new image always replaces the old one.
            file.createNewFile()
            fos = BufferedOutputStream(FileOutputStream(file))
            // Writes JPEG at quality 100. The Boolean result of compress is ignored, and any error
            // while closing the stream is swallowed.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                }

            }
        }
    }


    fun setHeadimg() {
        val options = RequestOptions()
        options.circleCrop().placeholder(R.drawable.ava).error(R.drawable.ava)
        // Glide loads the avatar asynchronously by uid at the "middle" size, using uid 0 when App
        // has no user. It crops the image into a circle and shows R.drawable.ava while loading and
        // on error.
        Glide.with(this)
                .load("http://www.app-host.example/uc_server/avatar.php?uid=" + (appData.userInfo?.uid ?: 0) + "&size=middle")
                .apply(options)
                .into(findViewById<ImageView>(R.id.headImg))
    }
}
