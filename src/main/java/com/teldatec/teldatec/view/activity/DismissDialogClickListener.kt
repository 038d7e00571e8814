package com.teldatec.teldatec.view.activity

import android.view.View

class DismissDialogClickListener(private val dialog: BaseDialog?) : View.OnClickListener {

    override fun onClick(view: View?) {
        // dialog must be non-null when clicked, or the !! throws.
        dialog!!.dismiss()
    }
}
