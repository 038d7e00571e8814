/*
 * Pairs an event, possibly null, with the row type given at construction, which getItemType
 * returns for a multi-type adapter. The companion defines four type numbers from -1 to 2.
 * EventListItemType gives them the names the event list uses.
 */
package com.teldatec.teldatec.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.teldatec.teldatec.data.model.event.Event

/**
 * 活动列表 Item
 */
class EventItem(private val itemType: Int, val event: Event?) : MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }

    /**
     * The event list adapter's row types, under the names it registers them by.
     */
    object EventListItemType {
        /**
         * The read row is 0, blank is -1, weather is 1 and top is 2. All four names map to
         * different numbers, so each row kind gets its own layout.
         */
        fun getTypeRead() = typeHeader
        fun getTypeBlank() = typeUnknown
        fun getTypeWeather() = typeTitle
        fun getTypeTop() = typeBody
    }

    companion object {
        private val TYPE_UNKNOWN = -1
        private val TYPE_HEADER = 0
        private val TYPE_TITLE = 1
        private val TYPE_BODY = 2

        val typeUnknown: Int
            get() = TYPE_UNKNOWN

        val typeHeader: Int
            get() = TYPE_HEADER

        val typeTitle: Int
            get() = TYPE_TITLE

        val typeBody: Int
            get() = TYPE_BODY
    }
}
