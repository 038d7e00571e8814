/*
 * Lets the user type feedback and submit it from a button or with the Enter key. tjyijian posts
 * the user's uid and the text as form parameters through Volley. When the server replies with JSON
 * whose jg field is 1, a dialog offers either to close the screen or to stay and write another.
 * The uid is read once in onCreate.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import org.json.JSONException
import org.json.JSONObject

class FanKuiActivity : BaseBackActivity() {
    var uid: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fan_kui)
        setCenterTitleOnly("反馈意见")
        // Falls back to 0 when no user info is present.
        uid = (application as App).userInfo?.uid ?: 0

        findViewById<EditText>(R.id.editTextFanKui).setSelection(0)
        // On any focus change, gained or lost, existing text in the box is cleared.
        findViewById<View>(R.id.editTextFanKui).setOnFocusChangeListener { v, hasFocus ->
            if (findViewById<EditText>(R.id.editTextFanKui).text.toString() != ""){
                findViewById<EditText>(R.id.editTextFanKui).setText("")
            }
        }
        findViewById<View>(R.id.editTextFanKui).setOnKeyListener(onKey)

        findViewById<View>(R.id.btnFanKui).setOnClickListener {
            tjyijian()
        }

    }
    override fun fanhuiActivityComponent() {
        this.finish()
    }
    override fun setupActivityComponent() {}
    internal var onKey = View.OnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {// 利用回车键 实现,也可利用其他按键
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
            tjyijian()
        }
        // Returning false leaves the key event unconsumed, so the EditText still gets its own
        // handling.
        false
    }

    fun tjyijian() {
        val yijian = findViewById<EditText>(R.id.editTextFanKui).text.toString() + ""
        println(yijian)
        val mYijian = findViewById<EditText>(R.id.editTextFanKui).text.toString()
        // A new request queue is created on each submission.
        val mRequestQueue = Volley.newRequestQueue(this)

        val mStringRequest = object : StringRequest(
            Request.Method.POST,
            "https://www.feedback-host.example/app/index.php?s=/Home/Index/fankuiyijian",
            Response.Listener { response ->
                println(response)
                try {
                    val jsonObject = JSONObject(response)
                    // A missing or non-integer jg throws JSONException, which the catch below only
                    // prints.
                    if (jsonObject.getInt("jg") == 1) {
                        //提交成功
                        AlertDialog.Builder(this).setTitle("系统提示").setMessage("您的意见提交成功，感谢您提出的宝贵意见！")
                            .setPositiveButton(
                                "确定"
                            ) { dialog, whick -> this@FanKuiActivity.finish() }
                            .setNegativeButton(
                                "再提一个意见！"
                            ) { dialog, whick -> }.show()
                    } else {
                        // Any result other than 1 is only printed; the user sees no message.
                        print(jsonObject.getInt("jg"))
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            },
            Response.ErrorListener { error -> print(error.message) }) {
            // Volley sends this map as a form-encoded POST body, with the text captured when
            // tjyijian was called.
            override fun getParams(): Map<String, String>? {
                val map = HashMap<String, String>()
                map.put("uid",uid.toString())
                map.put("yijian",mYijian)
                return map
            }
        }
        mRequestQueue.add(mStringRequest)
    }
}
