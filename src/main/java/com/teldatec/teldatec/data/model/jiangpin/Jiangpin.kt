/*
 * Models one list entry linked to an event by event_id, with string fields and an integer
 * fasongtime.
 */
package com.teldatec.teldatec.data.model.jiangpin

data class Jiangpin (
        var id: Int,
        var event_id: Int,
        var title: String,
        var name: String,
        var fasongstatus: String,
        var zhuli: String,
        var uid: String,
        var img: String,
        var fasongtime: Int
)
