/*
 * Holds a row type together with either index data or weather, both nullable, so one multi-type
 * list can mix the two. getItemType returns the constructor's type, and the companion offers the
 * four numbers -1 to 2.
 */
package com.teldatec.teldatec.multitype.one

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.teldatec.teldatec.data.model.one.OneIndex
import com.teldatec.teldatec.data.model.one.Weather

/**
 * ONE
 */
class OneItem(private val itemType: Int, private val oneIndex: OneIndex?, private val weather: Weather?) : MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }

    /**
     * Returns null when the item was built for a weather row.
     */
    fun getOneIndex(): OneIndex? {
        return oneIndex
    }

    /**
     * Returns null when the item was built for an index row.
     */
    fun getWeather(): Weather? {
        return weather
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
