/*
 * Edits one field of the logged-in user's profile. The launching intent's string extra picks the
 * field, and the new value is reported back to the caller. onCreate sets resultCode from that
 * extra, then fills and shows the matching EditText. fenxiangActivityComponent starts uploadFile
 * on a worker thread, returns the trimmed value in a result Intent with the same code, and
 * finishes. The worker posts the outcome to getMemberHandler, which shows a toast and, on status
 * 1, saves userInfo through App; resultCode links these steps.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.google.gson.Gson
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.UploadUtil
import com.teldatec.teldatec.data.model.gongyong.ResTishi
import com.teldatec.teldatec.data.model.old.UserInfo
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class EditGrxxActivity : BaseEditActivity() {

    /**
     * Holds 901 to 908 as chosen in onCreate; it stays 0 when no known extra is present, and then
     * fenxiangActivityComponent does nothing and the screen stays open.
     */
    var resultCode: Int = 0

    lateinit var appData: App

    /**
     * Taken from appData.userInfo in onCreate; uploadFile writes the edited field into it before
     * the server answers, and handler case 3 passes it to saveUserInfo.
     */
    lateinit var userInfo: UserInfo

    /**
     * Built while the activity is constructed on the main thread, so this Handler, created without
     * a Looper argument, runs handleMessage there and the upload thread's results reach toasts on
     * the main thread.
     */
    internal var getMemberHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message codes: 3 carries the server response, 4 marks an exception during the
            // upload, and 2 expects a JSONObject whose jg value is checked.
            when (msg.what) {
                2 ->
                    try {
                        val jsonObject = msg.obj as JSONObject
                        // Any jg other than 0 shows the name-taken toast; a missing jg throws
                        // JSONException, which is caught and printed.
                        if (jsonObject.getInt("jg") != 0) {
                            Toast.makeText(
                                this@EditGrxxActivity,
                                "此用户名已经存在不能注册！",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                3 -> {
                    val resp = msg.obj.toString()
                    var gson = Gson()
                    // The response text is mapped onto ResTishi, and its tishi message is shown
                    // whatever the status.
                    var restishi = gson.fromJson(resp, (ResTishi::class.java))
                    Toast.makeText(this@EditGrxxActivity, restishi.tishi, Toast.LENGTH_SHORT).show()
                    // Only status 1 persists userInfo, which already holds the value uploadFile
                    // copied in; loginType must be non-null here or !! throws.
                    if (restishi.status == 1) {
                        appData.saveUserInfo(userInfo, appData.loginType!!)
                    }
                }
                4 -> Toast.makeText(this@EditGrxxActivity, "修改失败！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun setupActivityComponent() {
    }

    /**
     * uploadFile only starts a thread and returns, so the same box is read again, trimmed and
     * returned under the field's own key before the server has answered.
     */
    override fun fenxiangActivityComponent() {
        val intent: Intent
        lateinit var value: String
        // Example: with resultCode 901 and the nickname box holding " abc ", the server is sent "
        // abc " untrimmed while the caller receives "abc" under key nickname with code 901.
        if (resultCode == 901) {
            uploadFile("nickname")
            value = findViewById<EditText>(R.id.nickname).text.toString().trim()
            intent = Intent()
            intent.putExtra("nickname", value)
            setResult(resultCode, intent)
            finish()
        } else if (resultCode == 902) {
            uploadFile("qq")
            value = findViewById<EditText>(R.id.qq).text.toString().trim()
            intent = Intent()
            intent.putExtra("qq", value)
            setResult(resultCode, intent)
            finish()
        } else if (resultCode == 903) {
            uploadFile("realname")
            value = findViewById<EditText>(R.id.realname).text.toString().trim()
            intent = Intent()
            intent.putExtra("realname", value)
            setResult(resultCode, intent)
            finish()
        } else if (resultCode == 904) {
            uploadFile("email")
            value = findViewById<EditText>(R.id.email).text.toString().trim()
            intent = Intent()
            intent.putExtra("email", value)
            setResult(resultCode, intent)
            finish()
        } else if (resultCode == 905) {
            uploadFile("company")
            value = findViewById<EditText>(R.id.company).text.toString().trim()
            intent = Intent()
            intent.putExtra("company", value)
            setResult(resultCode, intent)
            finish()
        } else if (resultCode == 906) {
            uploadFile("position")
            intent = Intent()
            value = findViewById<EditText>(R.id.position).text.toString().trim()
            intent.putExtra("position", value)
            setResult(resultCode, intent)
            finish()
        } else if (resultCode == 907) {
            uploadFile("bio")
            intent = Intent()
            value = findViewById<EditText>(R.id.bio).text.toString().trim()
            intent.putExtra("bio", value)
            setResult(resultCode, intent)
            finish()
        } else if (resultCode == 908) {
            uploadFile("interest")
            intent = Intent()
            value = findViewById<EditText>(R.id.interest).text.toString().trim()
            intent.putExtra("interest", value)
            setResult(resultCode, intent)
            finish()
        }
    }

    /**
     * Finishes without setting a result, so the caller sees the default result and no upload
     * starts.
     */
    override fun fanhuiActivityComponent() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_grxx)
        // Extras must be present or !! throws; a field is chosen by the mere presence of its key,
        // even with an empty string value.
        val bunde = intent.extras!!

        // This generic title is replaced by the field-specific title below when a known key is
        // found.
        setCenterTitleOnly("个人信息")

        appData = getApplication() as App
        // The user must already be loaded in App, or !! throws here.
        userInfo = appData.userInfo!!

        // These checks are independent, not else-if: with several keys, every matching box is
        // shown, but the last match sets resultCode and title, so nickname plus bio gives 907 and
        // only bio is uploaded and returned.
        if (bunde.getString("nickname") != null) {
            resultCode = 901
            setCenterTitleOnly("修改昵称")
            findViewById<EditText>(R.id.nickname).setText(bunde.getString("nickname"))
            findViewById<EditText>(R.id.nickname).setVisibility(View.VISIBLE)
        }

        if (bunde.getString("qq") != null) {
            resultCode = 902
            setCenterTitleOnly("修改QQ或微信")
            findViewById<EditText>(R.id.qq).setText(bunde.getString("qq"))
            findViewById<EditText>(R.id.qq).setVisibility(View.VISIBLE)
        }

        if (bunde.getString("realname") != null) {
            resultCode = 903
            setCenterTitleOnly("修改真实姓名")
            findViewById<EditText>(R.id.realname).setText(bunde.getString("realname"))
            findViewById<EditText>(R.id.realname).setVisibility(View.VISIBLE)
        }

        if (bunde.getString("email") != null) {
            resultCode = 904
            setCenterTitleOnly("修改email")
            findViewById<EditText>(R.id.email).setText(bunde.getString("email"))
            findViewById<EditText>(R.id.email).setVisibility(View.VISIBLE)
        }

        if (bunde.getString("company") != null) {
            resultCode = 905
            setCenterTitleOnly("修改单位名称")
            findViewById<EditText>(R.id.company).setText(bunde.getString("company"))
            findViewById<EditText>(R.id.company).setVisibility(View.VISIBLE)
        }

        if (bunde.getString("position") != null) {
            resultCode = 906
            setCenterTitleOnly("修改职位")
            findViewById<EditText>(R.id.position).setText(bunde.getString("position"))
            findViewById<EditText>(R.id.position).setVisibility(View.VISIBLE)
        }

        if (bunde.getString("bio") != null) {
            resultCode = 907
            setCenterTitleOnly("修改一句话简介")
            findViewById<EditText>(R.id.bio).setText(bunde.getString("bio"))
            findViewById<EditText>(R.id.bio).setVisibility(View.VISIBLE)
        }

        if (bunde.getString("interest") != null) {
            resultCode = 908
            setCenterTitleOnly("修改兴趣爱好")
            findViewById<EditText>(R.id.interest).setText(bunde.getString("interest"))
            findViewById<EditText>(R.id.interest).setVisibility(View.VISIBLE)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }


    private val actionUrl = "https://www.site.example/index.php/App/I/appeditprofile"

    /**
     * Builds the form for one field, copies that box's text into userInfo, and sends it on a new
     * thread; the outcome arrives later as message 3 or 4.
     */
    private fun uploadFile(fieldname: String) {

        val uploadThread = object : Thread() {
            override fun run() {
                // uid, state and password go with every request; only the field named by fieldname
                // is added, so an unrecognised name sends just those three entries.
                var params: MutableMap<String, String> = HashMap()

                params.put("uid", userInfo.uid.toString())
                params.put("state", "STATE_TOKEN_PLACEHOLDER")
                params.put("password", userInfo.password)
                if (fieldname == "nickname") {
                    params.put(
                        "nickname",
                        findViewById<EditText>(R.id.nickname).text.toString()
                    )
                    userInfo.nickname = findViewById<EditText>(R.id.nickname).text.toString()
                } else if (fieldname == "qq") {
                    params.put("qq", findViewById<EditText>(R.id.qq).text.toString())
                    userInfo.qq = findViewById<EditText>(R.id.qq).text.toString()
                } else if (fieldname == "realname") {
                    params.put(
                        "realname",
                        findViewById<EditText>(R.id.realname).text.toString()
                    )
                    userInfo.realname = findViewById<EditText>(R.id.realname).text.toString()
                } else if (fieldname == "email") {
                    params.put("email", findViewById<EditText>(R.id.email).text.toString())
                    userInfo.email = findViewById<EditText>(R.id.email).text.toString()
                } else if (fieldname == "company") {
                    params.put(
                        "company",
                        findViewById<EditText>(R.id.company).text.toString()
                    )
                    userInfo.company = findViewById<EditText>(R.id.company).text.toString()
                } else if (fieldname == "position") {
                    params.put(
                        "position",
                        findViewById<EditText>(R.id.position).text.toString()
                    )
                    userInfo.position = findViewById<EditText>(R.id.position).text.toString()
                } else if (fieldname == "bio") {
                    params.put("bio", findViewById<EditText>(R.id.bio).text.toString())
                    userInfo.bio = findViewById<EditText>(R.id.bio).text.toString()
                } else if (fieldname == "interest") {
                    params.put(
                        "interest",
                        findViewById<EditText>(R.id.interest).text.toString()
                    )
                    userInfo.interest = findViewById<EditText>(R.id.interest).text.toString()
                }

                // credentials are left out of the printed parameters
                print("canshu:" + params.filterKeys { it != "password" && it != "state" })

                // No files are added, so the request carries only the params entries.
                val files = HashMap<String, File>()

                try {
                    // The raw response is passed on as msg.obj, and the handler converts it to
                    // text with toString before parsing.
                    val resp = UploadUtil.post("https://www.site.example/index.php?s=/App/I/appeditprofile", params, files)
                    val msg = Message()
                    msg.what = 3
                    msg.obj = resp
                    this@EditGrxxActivity.getMemberHandler.sendMessage(msg)
                } catch (e: Exception) {
                    println("上传失败" + e)
                    val msg = Message()
                    msg.what = 4

                    this@EditGrxxActivity.getMemberHandler
                        .sendMessage(msg)
                }

            }
        }
        // start returns at once, so fenxiangActivityComponent goes on to set the result and finish
        // while the request may still be running.
        uploadThread.start()
    }
}
