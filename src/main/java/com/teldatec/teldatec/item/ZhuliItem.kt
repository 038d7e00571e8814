package com.teldatec.teldatec.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.teldatec.teldatec.data.model.event.Zhuli

/**
 * 助力列表
 */
class ZhuliItem(private val itemType: Int, private val zhuli: Zhuli?) : MultiItemEntity {


    /**
     * The multi-type adapter picks this row's layout from this value.
     */
    override fun getItemType(): Int {
        return itemType
    }

    /**
     * May be null, so callers check before reading it.
     */
    fun getZhuli(): Zhuli? {
        return zhuli
    }

    /**
     * Types run from -1 (unknown) to 6 (error); each value used needs a matching layout registered
     * in the adapter.
     */
    companion object {
        private val TYPE_UNKNOWN = -1
        private val TYPE_HEADER = 0
        private val TYPE_TITLE = 1
        private val TYPE_BODY = 2
        private var TYPE_MORE = 3
        private val TYPE_FOOTER = 4
        private val TYPE_EMPTY = 5
        private var TYPE_ERROR = 6

        val typeUnknown: Int
            get() = TYPE_UNKNOWN

        val typeHeader: Int
            get() = TYPE_HEADER

        val typeTitle: Int
            get() = TYPE_TITLE

        val typeBody: Int
            get() = TYPE_BODY

        val typeMore: Int
            get() = TYPE_MORE

        val typeFooter: Int
            get() = TYPE_FOOTER

        val typeEmpty: Int
            get() = TYPE_EMPTY

        val typeError: Int
            get() = TYPE_ERROR
    }
}
