/*
 * Groups a list of Event values with the integer fields count and p.
 */
package com.teldatec.teldatec.data.model.event

data class EventList(
    var count: Int,
    var p: Int,
    var list: List<Event>
)
