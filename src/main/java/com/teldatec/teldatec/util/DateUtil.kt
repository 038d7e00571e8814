/*
 * Holds the one formatter for dates shown to the minute; AppUtil.formatDateTime delegates here.
 */
package com.teldatec.teldatec.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** millis → "yyyy-MM-dd HH:mm" */
    fun formatDateTime(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(millis))
}
