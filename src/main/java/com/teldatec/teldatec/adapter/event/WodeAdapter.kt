/*
 * Binds Event items into rows of title, date range and image; a tap on rl_item_i_wodeevent opens
 * EventDetailActivity with the event's id and its Gson JSON.
 */
package com.teldatec.teldatec.adapter.event

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.view.activity.EventDetailActivity

class WodeAdapter(layoutResId: Int, data: List<Event>?) : BaseQuickAdapter<Event, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, event: Event?) {
        if (event != null) {
            helper.setText(R.id.tv_zixun_title, event.title)
            helper.setText(R.id.tv_zixun_time, AppUtil.formatRelativeTime(event.start_date) + "至" + AppUtil.formatRelativeTime(event.joinend_date))

            helper.setOnClickListener(R.id.rl_item_i_wodeevent, View.OnClickListener {
                mContext.startActivity(Intent(mContext, EventDetailActivity::class.java).putExtra("id", event.id).putExtra("eventJson", Gson().toJson(event)))
            })

            // Unlike EventAdapter, the image here is loaded without rounded corners or an error
            // drawable, so a failed load shows no placeholder.
            Glide.with(mContext).load(event.pic).into(helper.getView<ImageView>(R.id.iv_zixun_image))

        }
    }
}
