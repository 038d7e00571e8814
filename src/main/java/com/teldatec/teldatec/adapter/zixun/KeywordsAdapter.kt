/*
 * Shows each keyword's text in a row. A tap on the row's container goes to the listener set
 * through setOnItemClickListener, with the view and the row's adapter position. Only one listener
 * is kept, and setting another replaces it.
 */
package com.teldatec.teldatec.adapter.zixun

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.zixun.Keywords

class KeywordsAdapter(layoutResId: Int, data: MutableList<Keywords>?) : BaseQuickAdapter<Keywords, BaseViewHolder>(layoutResId, data) {

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickLitener
    }

    /**
     * A null item binds nothing, so the row's text and click handler stay as they were.
     */
    override fun convert(helper: BaseViewHolder, keywords: Keywords?) {
        keywords?.let {
            helper.setText(R.id.tv_keyword, keywords.keyword)
                .setOnClickListener(R.id.rl_item_zixun_keywords) { view ->
                    onItemClickListener?.onItemClick(helper.getView(R.id.rl_item_zixun_keywords), helper.adapterPosition)
                }
        }
    }

}
