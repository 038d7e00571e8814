/*
 * Binds each ZhiboCategory to a row showing its name and a rounded-corner picture. Taps on the row
 * go to a listener set through setOnItemClickListener, which takes this class's own nested
 * interface.
 */
package com.teldatec.teldatec.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.chongxie.GlideRoundedCornersTransform
import com.teldatec.teldatec.data.model.zhibo.ZhiboCategory

class ZhiboCategoryAdapter(layoutResId: Int, data: List<ZhiboCategory>?) : BaseQuickAdapter<ZhiboCategory, BaseViewHolder>(layoutResId, data) {
    /**
     * Stays null until set; taps before then do nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.listener = mOnItemClickLitener
    }


    override fun convert(vh: BaseViewHolder, item: ZhiboCategory?) {
        if (item != null) {
            vh.setText(R.id.tv_zhibocategory,item.name)
                    .setOnClickListener(R.id.rl_item_zhibocategory,{
                        // adapterPosition is read when the tap happens, so it gives the row's
                        // current place and can be RecyclerView.NO_POSITION while the row is being
                        // removed.
                        listener?.onItemClick(vh.getView(R.id.rl_item_zhibocategory),vh.adapterPosition)
                    })
        }

        item?.let {
            val options = RequestOptions()
            // Rounds all corners by 1 and shows the placeholder both while loading and when the
            // load fails.
            options.transform(GlideRoundedCornersTransform(mContext, 1f, GlideRoundedCornersTransform.CornerType.ALL)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
            Glide.with(mContext).load(item.pic).apply(options).into(vh.getView<ImageView>(R.id.iv_pic))
        }
    }

    interface OnItemClickListener{
        fun onItemClick(view:View,position: Int)
    }
}
