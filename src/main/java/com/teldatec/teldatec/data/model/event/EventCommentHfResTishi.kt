/*
 * Carries only an integer status and tishi text, both mutable.
 */
package com.teldatec.teldatec.data.model.event

data class EventCommentHfResTishi(
    var status: Int,
    var tishi: String
)
