/*
 * Pairs a participant entry, possibly null, with the row type given at construction, which
 * getItemType returns for a multi-type adapter. The companion holds eight numbers from -1 to 6.
 * EventJoinItemType assigns them to the label row, the blank row, and a normal and a winner row
 * for each of the three jlxs modes.
 */
package com.teldatec.teldatec.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.teldatec.teldatec.data.model.event.Zhuli

/**
 * 助力列表
 */
class ZhuliItem(private val itemType: Int, val zhuli: Zhuli?) : MultiItemEntity {


    override fun getItemType(): Int {
        return itemType
    }

    /**
     * The participant list's row types: a label row, then one row per entry in the list's mode
     * (jlxs 1 加油助力, 2 随机抽选, 3 报名先后), as a winner (prize) or a normal row.
     */
    object EventJoinItemType {
        /**
         * The label row is 5. Normal and winner rows are -1 and 2 for jlxs 1, 0 and 3 for jlxs 2,
         * and 1 and 4 for jlxs 3. The blank row is 6.
         */
        fun header() = typeLabel
        fun normalJlxs1() = typeUnknown
        fun prizeJlxs1() = typeBody
        fun normalJlxs2() = typeHeader
        fun prizeJlxs2() = typeMore
        fun normalJlxs3() = typeTitle
        fun prizeJlxs3() = typeFooter
        fun getTypeBlank() = typeError
        /**
         * These getType names are aliases: each returns the same number as the matching function
         * above, so getTypeBoost() gives -1, like normalJlxs1().
         */
        fun getTypeTitle() = typeLabel
        fun getTypeBoost() = normalJlxs1()
        fun getTypeBoostWinner() = prizeJlxs1()
        fun getTypeRandomSelect() = normalJlxs2()
        fun getTypeRandomSelectWinner() = prizeJlxs2()
        fun getTypeSignUpOrder() = normalJlxs3()
        fun getTypeSignUpOrderWinner() = prizeJlxs3()
    }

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

        /**
         * This reads TYPE_EMPTY, so typeLabel and typeEmpty are both 5 and name one row type.
         */
        val typeLabel: Int
            get() = TYPE_EMPTY

        val typeError: Int
            get() = TYPE_ERROR
    }
}
