package com.teldatec.teldatec.view.activity

import android.content.DialogInterface

/**
 * 取消单击监听器
 */
class CancelClickListener(private val client: EventDetailWebViewClient) : DialogInterface.OnClickListener {

    /**
     * Cancel only closes the dialog; the event screen stays.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
