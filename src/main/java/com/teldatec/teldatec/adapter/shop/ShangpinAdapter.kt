/*
 * Binds each Shangpin to one caller-given row layout, loading its picture with Glide and showing
 * its name and price. Taps on the row go to an optional listener with the row's adapter position.
 */
package com.teldatec.teldatec.adapter.shop

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.shop.Shangpin

class ShangpinAdapter(layoutResId: Int, data: List<Shangpin>?) : BaseQuickAdapter<Shangpin, BaseViewHolder>(layoutResId, data) {

    private var itemClickListener: ShangpinItemClickListener? = null

    fun setItemClickListener(itemClickListener: ShangpinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun convert(helper: BaseViewHolder, item: Shangpin?) {
        // A null item leaves the recycled row as its previous binding left it.
        if (item != null) {
            Glide.with(mContext).load(item.pic).into(helper.getView<ImageView>(R.id.iv_pic))
            helper.setText(R.id.tv_title, item.name)
            // Appending an empty string turns the price value into text for setText.
            helper.setText(R.id.tv_price, item.jiazhi.toString() + "").setOnClickListener(R.id.rl_item_shop_newshop) {
                itemClickListener?.onItemClick(helper.getView(R.id.rl_item_shop_newshop), helper.adapterPosition)
            }
        }
    }

    interface ShangpinItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
