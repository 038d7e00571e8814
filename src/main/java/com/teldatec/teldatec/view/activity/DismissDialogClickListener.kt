package com.teldatec.teldatec.view.activity

import android.view.View

class DismissDialogClickListener(private val versionDialog: BaseDialog?) : View.OnClickListener {

    override fun onClick(view: View?) {
        // versionDialog must be non-null when clicked, or the !! throws.
        versionDialog!!.dismiss()
    }
}
