/*
 * One shared click listener for whole top rows, which ignores taps.
 */
package com.teldatec.teldatec.adapter.one

import android.view.View

object TopItemClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 不做处理
    }
}
