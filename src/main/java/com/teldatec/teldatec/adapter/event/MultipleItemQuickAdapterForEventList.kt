/*
 * Shows a mixed event list in which each EventItem's item type picks its row layout. The init
 * block maps four type values to layouts, and convert branches on the same type values to fill the
 * row. Weather and top rows get fixed text and the app icon, read rows get data from item.event,
 * and blank rows keep only their inflated layout. Tapping a read row opens EventDetailActivity
 * with the event's id and its Gson JSON.
 */
package com.teldatec.teldatec.adapter.event

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.glide.RoundedCornersTransformation
import com.teldatec.teldatec.item.EventItem
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.view.activity.EventDetailActivity

class MultipleItemQuickAdapterForEventList(data: List<EventItem>?) : BaseMultiItemQuickAdapter<EventItem, BaseViewHolder>(data) {
    init {
        // 绑定 layout 对应哪个 type
        addItemType(EventItem.EventListItemType.getTypeBlank(), R.layout.item_one_index_blank)
        addItemType(EventItem.EventListItemType.getTypeWeather(), R.layout.item_one_index_weather)
        addItemType(EventItem.EventListItemType.getTypeTop(), R.layout.item_one_index_top)
        addItemType(EventItem.EventListItemType.getTypeRead(), R.layout.item_event_index_read)
    }


    override fun convert(helper: BaseViewHolder, item: EventItem) {
        // This when has no else branch, so rows of type getTypeBlank, and of any other unmatched
        // type, are not bound at all.
        when (item.getItemType()) {
            EventItem.EventListItemType.getTypeWeather() -> {
                helper.setText(R.id.tv_date, "2017-09-11")
                helper.setText(R.id.tv_climate, "湿润，北京")
            }
            EventItem.EventListItemType.getTypeTop() -> {

                Glide.with(mContext).load(R.mipmap.ic_launcher).into(helper.getView<ImageView>(R.id.img))
                helper.setText(R.id.tv_author, "示例 | XXX")

                helper.setText(R.id.tv_forward, "向前")
                helper.setText(R.id.tv_words_info, "小记")

                helper.setText(R.id.tv_like, "1个赞")
                helper.setOnClickListener(R.id.tv_share, NoopShareClickListener)

                helper.setOnClickListener(R.id.rl_item_one_index_top, NoopTopItemClickListener)
            }
            EventItem.EventListItemType.getTypeRead() -> {
                Glide.with(mContext).load(item.event?.pic).apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL)).error(R.drawable.placeholder)).into(helper.getView<ImageView>(R.id.img))
                helper.setText(R.id.txt_title, item.event?.title)
                // This branch needs item.event with non-null start_date and joinend_date, or the
                // !! throws a NullPointerException; the click below needs event.id in the same
                // way.
                helper.setText(R.id.tv_date, AppUtil.formatRelativeTime(item.event?.start_date!!) + "至" + AppUtil.formatRelativeTime(item.event?.joinend_date!!))
                helper.setText(R.id.txt_city, item.event?.city)


                helper.setOnClickListener(R.id.rl_item_event_index_read, View.OnClickListener {
                    mContext.startActivity(Intent(mContext, EventDetailActivity::class.java).putExtra("id", item.event?.id!!).putExtra("eventJson", Gson().toJson(item.event)))
                })
            }
        }
    }

    /**
     * Both listeners are shared singleton objects with empty onClick bodies, so taps on the top
     * row's share text or on the row itself are received but change nothing.
     */
    object NoopShareClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    object NoopTopItemClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }
}
