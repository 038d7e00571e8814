/*
 * Wraps one task row for a multi-type list; getItemType selects the layout, and renwu, which may
 * be null, supplies its data.
 */
package com.teldatec.teldatec.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.teldatec.teldatec.data.model.shop.Renwu

/**
 * 任务列表 Item: a running task shows as a top row, an ended one as a plain row.
 */
class RenwuItem(private val itemType: Int, val renwu: Renwu?) : MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }

    /**
     * endType() gives the same code as item(), 3, and notEndType() the same as top(), 2, so either
     * naming yields matching rows.
     */
    object RenwuItemType {
        fun endType(): Int = TYPE_ITEM

        fun notEndType(): Int = TYPE_TOP
    }

    companion object {
        private const val TYPE_BLANK = 0
        private const val TYPE_WEATHER = 1
        private const val TYPE_TOP = 2
        private const val TYPE_ITEM = 3

        fun blank(): Int = TYPE_BLANK

        fun weather(): Int = TYPE_WEATHER

        fun top(): Int = TYPE_TOP

        fun item(): Int = TYPE_ITEM
    }
}
