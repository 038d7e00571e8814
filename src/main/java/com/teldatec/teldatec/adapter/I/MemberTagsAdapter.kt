/*
 * Binds MemberTags items into rows that show the tag text; a click on the imgdel view calls
 * onDelete on deleteListener when one is present.
 */
package com.teldatec.teldatec.adapter.I

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.tag.MemberTags

class MemberTagsAdapter protected constructor() : BaseQuickAdapter<MemberTags, BaseViewHolder>(null) {

    private var deleteListener: OnMemberTagDeleteListener? = null

    override fun convert(helper: BaseViewHolder, tags: MemberTags?) {
        if (tags != null) {
            helper.setText(R.id.tv_tag, tags.tag)
                    .setOnClickListener(R.id.imgdel, View.OnClickListener {
                        if (deleteListener != null) {
                            // adapterPosition is read at tap time, so it follows the row after
                            // inserts or removals and can be RecyclerView.NO_POSITION for a
                            // detached row.
                            deleteListener!!.onDelete(helper.getView<View>(R.id.imgdel), helper.adapterPosition)
                        }
                    })
        }
    }

    interface OnMemberTagDeleteListener {
        fun onDelete(view: View, postion: Int)
    }
}
