/*
 * Shows shop type labels as rows and highlights the one whose id equals the selected id, using the
 * colour resource as its background and white text, while other rows get a grey background.
 * setSelectedId stores the id and rebinds every row, so the highlight moves to the new label. A
 * tap on a row's container goes to the single listener, with the row's position at tap time.
 */
package com.teldatec.teldatec.adapter.shop

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.shop.ShopType

/**
 * 标签 Adapter
 */

class ShopTypeAdapter(layoutResId: Int, data: MutableList<ShopType>?) : BaseQuickAdapter<ShopType, BaseViewHolder>(layoutResId, data) {

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Starts at 0, so an item whose id is 0 shows as selected before setSelectedId is ever called.
     */
    private var selectedId: Int = 0

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    fun setSelectedId(id: Int) {
        selectedId = id
        // Rebinds all rows, so the row that was highlighted goes back to grey.
        notifyDataSetChanged()
    }

    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder, item: ShopType?) {
        item?.let {
            if (it.id == selectedId) {
                val view: TextView = helper.getView(R.id.tv_item_shop_type)
                view.setBackgroundResource(R.color.zhusediao)
                val text =
                    "<font color='#FFFFFF'>" + item.name + "</font>"
                view.textSize = 12.0f

                view.text = Html.fromHtml(text)
            } else {
                // A recycled row may come highlighted: back to the layout's grey (its 12sp size is
                // the highlight's too).
                helper.getView<TextView>(R.id.tv_item_shop_type).setBackgroundColor(Color.parseColor("#EEEEEE"))
                helper.setText(R.id.tv_item_shop_type, it.name)
            }
            // The listener and position are read when tapped, not when bound. A listener set later
            // still gets taps, and the position stays right after rows shift; with no listener the
            // tap is ignored.
            helper.setOnClickListener(R.id.rl_item_shop_shoptype) { view ->
                onItemClickListener?.onItemClick(helper.getView(R.id.rl_item_shop_shoptype), helper.adapterPosition)
            }
        }
    }

}
