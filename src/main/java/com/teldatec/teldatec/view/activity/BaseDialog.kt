/*
 * Dialog that sets the given layout at construction and stays open when tapped outside.
 */
package com.teldatec.teldatec.view.activity

import android.app.Dialog
import android.content.Context

class BaseDialog(context: Context, themeId: Int, private val res: Int) : Dialog(context, themeId) {

    init {
        setContentView(res)
        setCanceledOnTouchOutside(false)

    }

}
