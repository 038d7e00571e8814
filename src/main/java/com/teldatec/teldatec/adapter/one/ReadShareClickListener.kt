/*
 * One shared click listener for read-row share labels, which ignores taps.
 */
package com.teldatec.teldatec.adapter.one

import android.view.View

object ReadShareClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 不做处理
    }
}
