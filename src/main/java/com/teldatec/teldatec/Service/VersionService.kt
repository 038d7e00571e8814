/*
 * Receives the update-check response through the onResponses callback of AVersionService, parses
 * it into an UpdateInfo held in versionInfo, and picks one of three dialogs. If the version
 * strings match, it shows the up-to-date dialog. If the remote version is numerically greater, it
 * shows a dialog carrying the download url. Any other case also shows the up-to-date dialog. The
 * class implements Parcelable, but a parcel carries none of its state.
 */
package com.teldatec.teldatec.Service

import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.version.core.AVersionService
import com.teldatec.teldatec.util.AppUtil
import java.io.ByteArrayInputStream
import java.nio.charset.Charset

class VersionService() : AVersionService(), Parcelable {
    private var versionInfo: UpdateInfo? = null

    /**
     * Reads nothing, matching the empty writeToParcel, so a restored instance starts with
     * versionInfo null.
     */
    constructor(parcel: Parcel) : this() {
    }

    /**
     * 获取App版本号。
     */
    fun getAppVersionName(): String {
        val packInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        return packInfo.versionName
    }

    override fun onResponses(service: AVersionService?, response: String?) {
        Log.e("读取到xml", response)
        versionInfo = AppUtil.parseVersionXml(ByteArrayInputStream(response?.toByteArray(Charset.defaultCharset())))
        // An exact string match is checked first, so "1.2" against "1.2" counts as current without
        // any number parsing.
        if (versionInfo?.version.equals(getAppVersionName())) {
            Log.e("版本号相同", versionInfo?.version)
            showVersionDialog(null, "当前最新版本", "无需更新！")
        } else if (versionInfo!!.version.toDouble() > getAppVersionName().toDouble()) {
            Log.e("版本号不相同 ", versionInfo!!.version + "localVersion" + getAppVersionName())
            // On Android O and above, the message also ends with the install-unknown-apps note
            // string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showVersionDialog(versionInfo?.url, "检测到新版本:${versionInfo!!.version}", "${versionInfo?.description}\n\n当前版本：${getAppVersionName()}" + "\n\n" + application.getString(R.string.string_install_unknow_apk_note))
            } else {
                showVersionDialog(versionInfo?.url, "检测到新版本:${versionInfo!!.version}", "${versionInfo?.description}\n\n${getAppVersionName()}")
            }
        } else {
            // A remote version older than the installed one also ends up here.
            showVersionDialog(null, "当前最新版本", "无需更新！")
        }
    }

    /**
     * Any attempt to bind throws, so this service cannot be bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * Nothing is written, so a parcelled instance keeps no versionInfo.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable creator builds every instance through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<VersionService> {
        override fun createFromParcel(parcel: Parcel): VersionService {
            return VersionService(parcel)
        }

        override fun newArray(size: Int): Array<VersionService?> {
            return arrayOfNulls(size)
        }
    }
}
