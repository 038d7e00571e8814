/*
 * Binds RenwuItem rows to a RecyclerView through the quick-adapter library, where each row's
 * itemType picks one of four layouts registered at construction. In convert, top and item rows
 * load the picture with Glide and fill in the name, points and start and end times, the weather
 * row gets fixed text, and the blank row gets nothing bound. Clicks on a top or item row go to the
 * single listener stored by setItemClickListener, together with the row's adapter position. Until
 * a listener is set, clicks do nothing.
 */
package com.teldatec.teldatec.adapter.shop

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.item.RenwuItem
import com.teldatec.teldatec.util.AppUtil

class MultipleItemQuickAdapterForRenwuData(data: List<RenwuItem>?) : BaseMultiItemQuickAdapter<RenwuItem, BaseViewHolder>(data) {

    private var itemClickListener: RenwuItemClickListener? = null


    init {
        addItemType(RenwuItem.blank(), R.layout.item_one_index_blank)
        addItemType(RenwuItem.weather(), R.layout.item_one_index_weather)
        addItemType(RenwuItem.top(), R.layout.item_shop_renwu_top)
        addItemType(RenwuItem.item(), R.layout.item_shop_renwu)
    }

    fun setItemClickListener(itemClickListener: RenwuItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun convert(helper: BaseViewHolder, item: RenwuItem) {
        if (item.itemType == RenwuItem.weather()) {
            helper.setText(R.id.tv_date, "2017-09-11").setText(R.id.tv_climate, "湿润，北京")
        } else if (item.itemType == RenwuItem.top()) {
            Glide.with(mContext).load(item.renwu?.pic).into(helper.getView<ImageView>(R.id.iv_pic))
            helper.setText(R.id.tv_title, item.renwu?.name)
            helper.setText(R.id.tv_todo, "可赚豆币：" + item.renwu?.addjifen)
            // start and end times are in seconds
            helper.setText(R.id.tv_date1, "开始时间：" + AppUtil.formatDateTime(item.renwu?.starttime!!.toLong() * 1000))
            // Multiplying by 1000 turns the seconds into milliseconds, so 1500000000 becomes
            // 1500000000000. A null renwu, starttime or endtime makes the !! above or here throw.
            helper.setText(R.id.tv_date2, "结束时间：" + AppUtil.formatDateTime(item.renwu?.endtime!!.toLong() * 1000))
                    .setOnClickListener(R.id.rl_item_shop_renwu_top) {
                        // adapterPosition is read when the click happens, not when the row was
                        // bound, so it follows later inserts or moves.
                        itemClickListener?.onItemClick(helper.getView(R.id.rl_item_shop_renwu_top), helper.adapterPosition)
                    }
        } else if (item.itemType == RenwuItem.item()) {
            // Same binding as the top row, except that the click target is rl_item_shop_renwu.
            Glide.with(mContext).load(item.renwu?.pic).into(helper.getView<ImageView>(R.id.iv_pic))
            helper.setText(R.id.tv_title, item.renwu?.name)
            helper.setText(R.id.tv_todo, "可赚豆币：" + item.renwu?.addjifen)
            helper.setText(R.id.tv_date1, "开始时间：" + AppUtil.formatDateTime(item.renwu?.starttime!!.toLong() * 1000))
            helper.setText(R.id.tv_date2, "结束时间：" + AppUtil.formatDateTime(item.renwu?.endtime!!.toLong() * 1000))
                    .setOnClickListener(R.id.rl_item_shop_renwu) {
                        itemClickListener?.onItemClick(helper.getView(R.id.rl_item_shop_renwu), helper.adapterPosition)
                    }
        }
    }

    interface RenwuItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
