/*
 * Pairs a comment, possibly null, with the row type given at construction, so a multi-type list
 * adapter can pick the row's layout from getItemType. The companion exposes three type numbers to
 * callers: unknown -1, header 0 and footer 4.
 */
package com.teldatec.teldatec.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.teldatec.teldatec.data.model.event.Comment

/**
 * 评论
 */

class CommentItem(private val itemType: Int, val comment: Comment?) : MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }


    companion object {
        private val TYPE_UNKNOWN = -1
        private val TYPE_HEADER = 0
        private const val TYPE_TITLE = 1
        private const val TYPE_BODY = 2
        private var TYPE_MORE = 3
        private var TYPE_FOOTER = 4

        val typeUnknown: Int
            get() = TYPE_UNKNOWN

        val typeHeader: Int
            get() = TYPE_HEADER

        /**
         * Footer is 4, not 3, so it does not clash with header 0 or unknown -1.
         */
        val typeFooter: Int
            get() = TYPE_FOOTER
    }
}
