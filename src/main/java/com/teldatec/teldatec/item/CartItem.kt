/*
 * Wraps one row of a multi-type list: getItemType picks the layout, and shopCart, which may be
 * null, feeds it.
 */
package com.teldatec.teldatec.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.teldatec.teldatec.data.model.shop.ShopCart

/**
 * 购物车 Item: the column titles (top), a cart row with its checkbox (item) or a row of the
 * checkout list (jiesuan).
 */
class CartItem(private val itemType: Int, val shopCart: ShopCart?) : MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }

    /**
     * The codes are private, so callers obtain them through these functions; for example top()
     * returns 2 and item() returns 3.
     */
    companion object {
        private const val TYPE_BLANK = 0
        private const val TYPE_JIESUAN = 1
        private const val TYPE_TOP = 2
        private const val TYPE_ITEM = 3

        fun blank(): Int = TYPE_BLANK

        fun jiesuan(): Int = TYPE_JIESUAN

        fun top(): Int = TYPE_TOP

        fun item(): Int = TYPE_ITEM
    }
}
