package com.teldatec.teldatec.view.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.teldatec.teldatec.R

import java.net.URISyntaxException

class EventDetailWebViewClient(val activity: EventDetailActivity) : WebViewClient() {

    /**
     * The handler must be non-null; cancel stops this load with no prompt to the user.
     */
    override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            e: SslError?) {
        // 证书校验出错时一律拒绝加载
        handler!!.cancel()
    }

    override fun onPageFinished(view: WebView?, s: String?) {
        super.onPageFinished(view, s)
        System.out.print("网页加载完成")
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        if (!url.startsWith("http")) {
// 自定义scheme的，第三方跳转
            if (url.startsWith("intent://")) { // 处理intent协议
// 步骤1：解析intent

                val intent: Intent
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    // An unparsable intent URL is still consumed, so the web view never tries to
                    // show it.
                    return true
                }

// 步骤2：selector
                intent.addCategory("android.intent.category.BROWSABLE")
                // Dropping the explicit component and selector and adding BROWSABLE makes the
                // system pick the target from the intent's action, data and categories.
                intent.component = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.selector = null
                }

// 步骤3：核对下intent是否存在
                val resolves = activity.packageManager
                        .queryIntentActivities(intent, 0)
                // If no activity matches, nothing starts but the URL is still consumed.
                if (resolves.size > 0) {
                    activity.startActivityIfNeeded(intent, -1)
                }

                return true
            }

// 处理自定义scheme
            Log.i("shouldOverrideUrlLoading", "处理自定义scheme")
            Toast.makeText(activity, "需要打开第三方应用，如没有安装可能需要下载客户端才能查看", Toast.LENGTH_LONG).show()
            try {
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                activity.startActivity(intent)
            } catch (e: Exception) {
                // 防止没有安装的情况
                e.printStackTrace()
                // Reached when starting fails, e.g. when no installed app handles the scheme; the
                // exception message is shown.
                Toast.makeText(activity, "打开第三方应用出现了未知异常，可能是" + e.message, Toast.LENGTH_LONG).show()
            } finally {
                println("完成")
            }


            return true
        }


        if (url.endsWith(".apk")) {


            val alert = AlertDialog.Builder(activity).setIcon(R.drawable.itedoulogo8080)//设置图标
                    .setTitle("系统提示")//设置标题
                    .setMessage("当前打开的是第三方APK安装包文件，启动系统下载，请到通知栏查看下载进度！")//设置内容
                    .setNegativeButton("取消", CancelClickListener(this)).setPositiveButton("确定", OpenUrlClickListener(this, url))//设置按钮
                    .create()//创建Dialog
            //显示dialog
            alert.show()
            //获取Button
            val b_positive = alert.getButton(AlertDialog.BUTTON_POSITIVE)
            // 设置灰色
            b_positive.setTextColor(Color.GRAY)
            // Buttons are fetched only after show(), once the dialog has built them.
            val b_negative = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
            // 设置黑色
            b_negative.setTextColor(Color.BLACK)
            return true
        }

        // Only this exact URL is rewritten to its androidapp variant; loading here and returning
        // true keeps other http pages inside this view.
        if (url == "http://www.portal.example/index.php/App/Index/index.html") {
            view.loadUrl("http://www.portal.example/index.php/App/Index/index/drive/androidapp.html")
        } else {
            view.loadUrl(url)
        }
        return true
    }
}
