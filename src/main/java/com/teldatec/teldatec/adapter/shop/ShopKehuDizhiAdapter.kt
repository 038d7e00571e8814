/*
 * Lists ShopKehuDizhi entries in one caller-given layout and draws the entry at selectedPosition
 * in a highlighted style when selectedMode is non-zero. setSelected stores both values and rebinds
 * every row, so the old highlight is cleared in the same pass. Taps on a row go to an optional
 * listener with the row's adapter position.
 */
package com.teldatec.teldatec.adapter.shop

import android.text.Html
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.shop.ShopKehuDizhi

class ShopKehuDizhiAdapter(layoutResId: Int, data: List<ShopKehuDizhi>?) : BaseQuickAdapter<ShopKehuDizhi, BaseViewHolder>(layoutResId, data) {

    private var itemClickListener: KehuDizhiItemClickListener? = null
    /**
     * Starts at 0, so the first row counts as selected until setSelected is called.
     */
    private var selectedPosition: Int = 0
    private var selectedMode: Int = 0

    fun setItemClickListener(itemClickListener: KehuDizhiItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setSelected(position: Int, selectedMode: Int) {
        selectedPosition = position
        this.selectedMode = selectedMode
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, dizhi: ShopKehuDizhi?) {
        if (dizhi != null) {
            if (helper.adapterPosition == selectedPosition) {
                // Mode 0 binds the selected row exactly as the else branch below binds the other
                // rows; any other mode highlights it.
                if (selectedMode == 0) {
                    helper.setBackgroundRes(R.id.rl_item_shop_kehudizhi, R.color.white)
                    helper.setText(R.id.tv_kehuname, dizhi.kehuname)
                    helper.setText(R.id.tv_kehudianhua, dizhi.kehudianhua)
                    helper.setText(R.id.tv_kehudizhi, dizhi.kehudizhi)
                } else {
                    // highlighted entry: white text on the accent background
                    helper.setBackgroundRes(R.id.rl_item_shop_kehudizhi, R.color.zhusediao)
                    // htmlEncode escapes characters such as < and & so the value shows as plain
                    // text inside the font tag. If a field is null, toString yields the text null.
                    helper.setText(R.id.tv_kehudizhi, Html.fromHtml("<font color='#FFFFFF'>"+TextUtils.htmlEncode(dizhi.kehudizhi.toString())+"</font>"))
                    helper.setText(R.id.tv_kehuname, Html.fromHtml("<font color='#FFFFFF'>"+TextUtils.htmlEncode(dizhi.kehuname.toString())+"</font>"))
                    helper.setText(R.id.tv_kehudianhua, Html.fromHtml("<font color='#FFFFFF'>"+TextUtils.htmlEncode(dizhi.kehudianhua.toString())+"</font>"))
                }
            } else {
                // Every unselected bind resets the background and plain text, because a recycled
                // view may still carry the highlight from an earlier bind.
                helper.setBackgroundRes(R.id.rl_item_shop_kehudizhi, R.color.white)
                helper.setText(R.id.tv_kehuname, dizhi.kehuname)
                helper.setText(R.id.tv_kehudianhua, dizhi.kehudianhua)
                helper.setText(R.id.tv_kehudizhi, dizhi.kehudizhi)
            }
            helper.setOnClickListener(R.id.rl_item_shop_kehudizhi) {
                itemClickListener?.onItemClick(helper.getView(R.id.rl_item_shop_kehudizhi), helper.adapterPosition)
            }
        }
    }

    interface KehuDizhiItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
