/*
 * Binds each ShopJingpinItem to one of four registered layouts, and the blank and weather types
 * reuse the one-index layouts. Weather rows show fixed text that does not depend on the item. Top
 * and data rows load the banner picture with Glide and show its title, and only top rows show the
 * description. A tap on either row's root view goes to the listener set through
 * setItemClickListener, with the position read at the moment of the tap.
 */
package com.teldatec.teldatec.adapter.shop

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.item.ShopJingpinItem

class MultipleItemQuickAdapterForJingpinData(list: List<ShopJingpinItem>?) : BaseMultiItemQuickAdapter<ShopJingpinItem, BaseViewHolder>(list) {

    init {
        // 空白占位 布局
        addItemType(ShopJingpinItem.ITEM_TYPE_BLANK, R.layout.item_one_index_blank)
        // 天气
        addItemType(ShopJingpinItem.ITEM_TYPE_WEATHER, R.layout.item_one_index_weather)
        // 置顶
        addItemType(ShopJingpinItem.ITEM_TYPE_TOP, R.layout.item_shop_jingpin_top)
        // 商品精品数据item
        addItemType(ShopJingpinItem.ITEM_TYPE_DATA, R.layout.item_shop_jingpin)
    }

    /**
     * This stays null until setItemClickListener is called, and row taps before then are ignored.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * 对外提供的点击监听的接口
     */
    fun setItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }


    override fun convert(vh: BaseViewHolder, item: ShopJingpinItem) {
        when (item.itemType) {
            ShopJingpinItem.ITEM_TYPE_WEATHER -> {
                // The date and climate text are fixed, so every weather row looks the same
                // whatever the item holds.
                vh.setText(R.id.tv_date, "2017-09-11")
                vh.setText(R.id.tv_climate, "湿润，北京")

            }
            ShopJingpinItem.ITEM_TYPE_TOP -> {
                Glide.with(mContext).load(item.banner?.pic)
                        .into(vh.getView<ImageView>(R.id.iv_pic))
                vh.setText(R.id.tv_title, item.banner?.title)
                // toString on a missing description or banner shows the text null.
                vh.setText(R.id.tv_description, item.banner?.description.toString())
                // 设置 Item的点击事件
                vh.setOnClickListener(R.id.rl_item_shop_jingpin_top,{
                    if (onItemClickListener != null) {
                        val view = vh.getView<View>(R.id.rl_item_shop_jingpin_top)
                        // adapterPosition is read at tap time, so it follows moved rows and is
                        // NO_POSITION (-1) for a row being removed.
                        onItemClickListener!!.onItemClick(view, vh.adapterPosition)
                    }
                })
            }
            ShopJingpinItem.ITEM_TYPE_DATA -> {
                Glide.with(mContext).load(item.banner?.pic)
                        .into(vh.getView<ImageView>(R.id.iv_pic))
                vh.setText(R.id.tv_title, item.banner?.title)
                // Data rows show no description, so the text is set to empty rather than taken
                // from the banner.
                vh.setText(R.id.tv_description, "")
                // 设置 Item的点击事件
                vh.setOnClickListener(R.id.rl_item_shop_jingpin, {
                    if (onItemClickListener != null) {
                        val view = vh.getView<View>(R.id.rl_item_shop_jingpin)
                        onItemClickListener!!.onItemClick(view, vh.adapterPosition)
                    }
                })
            }
        }

    }


}
