/*
 * Binds Event items into cards that show the picture with rounded corners, the title, a date range
 * and the city, and opens EventDetailActivity when a card is tapped.
 */
package com.teldatec.teldatec.adapter.event

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.glide.RoundedCornersTransformation
import com.teldatec.teldatec.data.model.event.Event
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.view.activity.EventDetailActivity

class EventAdapter(layoutResId: Int, data: List<Event>?) : BaseQuickAdapter<Event, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, event: Event?) {
        if (event != null) {
            // If the picture fails to load, Glide shows R.drawable.placeholder instead.
            Glide.with(mContext).load(event.pic).apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL)).error(R.drawable.placeholder)).into(helper.getView<ImageView>(R.id.img))
            helper.setText(R.id.txt_title, event.title)
            // The two formatted values are joined with 至, giving text of the form A至B, where A
            // comes from start_date and B from joinend_date.
            helper.setText(R.id.tv_date, AppUtil.formatRelativeTime(event.start_date) + "至" + AppUtil.formatRelativeTime(event.joinend_date))
            helper.setText(R.id.txt_city, event.city)

            helper.setOnClickListener(R.id.rl_item_event_index_read, View.OnClickListener {
                // The detail screen receives both the id and the whole event, serialized by Gson
                // under the eventJson key.
                mContext.startActivity(Intent(mContext, EventDetailActivity::class.java).putExtra("id", event.id).putExtra("eventJson", Gson().toJson(event)))
            })
        }
    }
}
