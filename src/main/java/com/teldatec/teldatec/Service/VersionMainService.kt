/*
 * Checks an update description against the installed app version and offers an upgrade dialog. The
 * base service passes the fetched text to onResponses, which turns it into bytes.
 * AppUtil.parseVersionXml reads an UpdateInfo from those bytes, and its version is compared with
 * versionName. Equal or older versions are only logged. A newer one opens a dialog with the url,
 * version and description, plus a note about installing unknown apps on API 26 and later.
 */
package com.teldatec.teldatec.Service

import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.version.core.AVersionService
import com.teldatec.teldatec.util.AppUtil
import java.io.ByteArrayInputStream
import java.nio.charset.Charset

class VersionMainService : AVersionService() {
    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    private var versionInfo: UpdateInfo? = null  //新版本的信息
    /**
     * Read from the package manager on every access, so each comparison uses the installed
     * package's current version name.
     */
    val versionName: String
        get() = packageManager.getPackageInfo(packageName, 0).versionName

    override fun onResponses(version:AVersionService?,responses:String?) {
        Log.e("读取到xml",responses)
        //apk版本号
        var newVerCode :String? = null

        //存放xml文件的字节流
        val bytes = responses?.toByteArray(Charset.defaultCharset())

        //把xml文件的字节输入到 InputStream 输入流
        val inStream = ByteArrayInputStream(bytes)
        versionInfo = AppUtil.parseVersionXml(inStream) //获取信息
        newVerCode = versionInfo?.version

        if(newVerCode == versionName){
            // 相同，不用更新
            Log.e("版本号相同",newVerCode)
        }else{
            // Versions that differ as strings are compared as decimal numbers. For example, "2.1"
            // against an installed "2.0" gives 2.1 > 2.0 and shows the dialog, while "2.0" against
            // "2.1" is only logged.
            if(newVerCode!!.toDouble() > versionName.toDouble()){
                // 新版本号大于当前版本号
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showVersionDialog(versionInfo?.url, "检测到新版本:" + versionInfo!!.version, versionInfo?.description + "\n\n" + "当前版本：" + versionName + "\n\n" + application.getString(
                        R.string.string_install_unknow_apk_note))
                }else{
                    showVersionDialog(versionInfo?.url, "检测到新版本:" + versionInfo!!.version, versionInfo?.description + "\n\n" + "当前版本：" + versionName)
                }
            }else{
                // 新版本小于当前版本号
                Log.e("版本号小于当前版本",newVerCode)
            }
        }
    }
}
