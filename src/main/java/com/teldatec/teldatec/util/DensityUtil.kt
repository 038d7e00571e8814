/*
 * Converts dp to pixels; adding 0.5 before truncating rounds to nearest, for example 3dp at
 * density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.teldatec.teldatec.util

import android.content.Context

object DensityUtil {
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
