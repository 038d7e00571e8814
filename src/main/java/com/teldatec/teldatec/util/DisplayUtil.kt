/*
 * Reads the display's pixel width and height from the context's current display metrics.
 */
package com.teldatec.teldatec.util

import android.content.Context

object DisplayUtil {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
