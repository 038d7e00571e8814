/*
 * Formats times as month-day and hour-minute without a year; currentTime applies the same format
 * to now.
 */
package com.teldatec.teldatec.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /** millis → "MM-dd HH:mm", the time shown beside a comment */
    fun formatTime(millis: Long): String = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(millis))

    fun currentTime(): String = formatTime(System.currentTimeMillis())
}
