package com.teldatec.teldatec.view.activity

import android.content.DialogInterface

/**
 * 取消单击监听器
 */
class CancelClickListener(private val client: EventDetailWebViewClient) : DialogInterface.OnClickListener {

    /**
     * Cancel finishes the whole activity, not only the dialog.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        client.activity.finish()
    }

}
