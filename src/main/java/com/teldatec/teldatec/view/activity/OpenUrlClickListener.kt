/*
 * Handles the confirm button of the APK dialog built in EventDetailWebViewClient: the stored URL
 * is opened with an ACTION_VIEW intent through the client's activity. A failed start shows a
 * toast, and the dialog is dismissed either way.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.content.DialogInterface
import android.net.Uri

import com.teldatec.teldatec.util.ToastUtil

/**
 * 打开url单击监听器
 */
class OpenUrlClickListener(private val client: EventDetailWebViewClient, private val url: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            ToastUtil.showLong(client.activity, "")
            val apkUri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, apkUri)
            client.activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showLong(client.activity, "下载出现问题！")
        }

        dialog.dismiss()
    }

}
