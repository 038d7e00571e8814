/*
 * Shows short or long toasts only when a context is given. A null context does nothing, and show
 * is the same as showShort.
 */
package com.teldatec.teldatec.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun show(context: Context?, msg: String?) = showShort(context, msg)

    fun showShort(context: Context?, msg: String?) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLong(context: Context?, msg: String?) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
