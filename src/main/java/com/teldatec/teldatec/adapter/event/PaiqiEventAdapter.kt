/*
 * Binds PaiqiEvent items into rows showing name, liangdian, type and time, with no click handling.
 */
package com.teldatec.teldatec.adapter.event

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.event.PaiqiEvent
import com.teldatec.teldatec.util.AppUtil

class PaiqiEventAdapter(layoutResId: Int, data: List<PaiqiEvent>?) : BaseQuickAdapter<PaiqiEvent, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PaiqiEvent?) {
        if (item != null) {
            helper.setText(R.id.txt_name, item.name)
            helper.setText(R.id.tv_liangdian, item.liangdian)
            helper.setText(R.id.tv_type, item.type)
            // time is converted to Long and then multiplied by 1000 before formatting, so the
            // product is a Long and 90 becomes 90000.
            helper.setText(R.id.tv_time, AppUtil.formatDate(item.time.toLong() * 1000))
        }
    }
}
