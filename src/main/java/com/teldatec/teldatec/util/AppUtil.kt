/*
 * Stateless helpers for formatting times, checking the network and phone numbers, asking for
 * storage permission and reading the update XML into UpdateInfo. formatDateTime hands off to
 * DateUtil so both share one pattern.
 */
package com.teldatec.teldatec.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Xml
import com.teldatec.teldatec.Service.UpdateInfo
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppUtil {
    /** millis → "yyyy-MM-dd" */
    fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))

    /** millis → "yyyy-MM-dd HH:mm" */
    fun formatDateTime(millis: Long): String = DateUtil.formatDateTime(millis)

    /** seconds → how far from now: "刚刚", "3小时前", "5天后", or the date beyond a month */
    fun formatRelativeTime(seconds: Int): String {
        // Positive means the time is in the future. Example: seconds = now − 7200 gives diff
        // −7200, suffix 前, abs 7200, and 7200 / 3600 = 2, so the result is "2小时前".
        val diff = seconds.toLong() - System.currentTimeMillis() / 1000
        val suffix = if (diff < 0) "前" else "后"
        val abs = Math.abs(diff)
        return when {
            abs < 60 -> "刚刚"
            abs < 3600 -> "${abs / 60}分钟$suffix"
            abs < 86400 -> "${abs / 3600}小时$suffix"
            // Thirty days is 2,592,000 seconds; at or beyond it the date is shown. seconds * 1000L
            // is computed as a Long, so large second counts don't overflow Int.
            abs < 30 * 86400L -> "${abs / 86400}天$suffix"
            else -> formatDate(seconds * 1000L)
        }
    }

    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network activeNetworkInfo is null, and the safe call makes the result
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    fun isPhoneNumber(mobile: String?): Boolean = mobile != null && mobile.matches(Regex("^1\\d{10}$"))

    fun requestStoragePermission(activity: Activity) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // Nothing is requested when the permission is already granted; the answer arrives at
            // the activity's onRequestPermissionsResult with request code 1.
            ActivityCompat.requestPermissions(activity, arrayOf(permission), 1)
        }
    }

    /** Reads <version>, <url>, <description>, <url_server> from the update XML. */
    fun parseVersionXml(input: InputStream): UpdateInfo {
        val values = HashMap<String, String>()
        val parser = Xml.newPullParser()
        parser.setInput(input, "utf-8")
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.name in listOf("version", "url", "description", "url_server")) {
                // nextText() leaves the parser on the END_TAG, so the following next() moves past
                // it. If a tag repeats, the last value wins.
                values[parser.name] = parser.nextText()
            }
            event = parser.next()
        }
        // A missing tag becomes an empty string rather than null.
        return UpdateInfo(values["version"] ?: "", values["url"] ?: "", values["description"] ?: "", values["url_server"] ?: "")
    }
}
