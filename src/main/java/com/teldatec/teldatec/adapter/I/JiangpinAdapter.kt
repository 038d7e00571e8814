/*
 * Binds Jiangpin items into list rows: convert loads item.img with Glide, sets the title, and
 * multiplies fasongtime by 1000 before AppUtil.formatDate, so 60 becomes 60000. The row's
 * btn_chakanjiangpin button passes taps to the listener set through setItemClickListener, along
 * with the button view and the row's adapter position.
 */
package com.teldatec.teldatec.adapter.I

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.jiangpin.Jiangpin
import com.teldatec.teldatec.util.AppUtil

class JiangpinAdapter(layoutResId: Int, data: List<Jiangpin>?) : BaseQuickAdapter<Jiangpin, BaseViewHolder>(layoutResId, data) {

    private var itemClickListener: OnJiangpinItemClickListener? = null

    fun setItemClickListener(itemClickListener: OnJiangpinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun convert(helper: BaseViewHolder, item: Jiangpin?) {
        if (item != null) {
            Glide.with(mContext).load(item.img).into(helper.getView<ImageView>(R.id.img))
            helper.setText(R.id.txt_title, item.title)
            helper.setText(R.id.tv_time, AppUtil.formatDate(item.fasongtime.toLong() * 1000))

            helper.setOnClickListener(R.id.btn_chakanjiangpin, View.OnClickListener {
                // The listener is read when the button is tapped, not when the row is bound, so
                // one set after binding still gets the click; with none set the tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(helper.getView<View>(R.id.btn_chakanjiangpin), helper.adapterPosition)
                }
            })
        }
    }

    interface OnJiangpinItemClickListener {
        fun onItemClick(view: View, postion: Int)
    }
}
