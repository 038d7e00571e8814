/*
 * Binds Tag items into rows that show the tag text; a tap anywhere on rl_item_i_tag calls
 * onTagClick with that view and the row's position, if clickListener is non-null at tap time.
 */
package com.teldatec.teldatec.adapter.I

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.tag.Tag

class TagAdapter protected constructor() : BaseQuickAdapter<Tag, BaseViewHolder>(null) {

    private var clickListener: OnTagItemClickListener? = null

    /**
     * A null tag leaves the recycled row untouched, so it keeps whatever text and click handler it
     * had before.
     */
    override fun convert(helper: BaseViewHolder, tag: Tag?) {
        if (tag != null) {
            helper.setText(R.id.tv_tag, tag.tag)
                    .setOnClickListener(R.id.rl_item_i_tag, View.OnClickListener {
                        if (clickListener != null) {
                            clickListener!!.onTagClick(helper.getView<View>(R.id.rl_item_i_tag), helper.adapterPosition)
                        }
                    })
        }
    }

    interface OnTagItemClickListener {
        fun onTagClick(view: View, postion: Int)
    }
}
