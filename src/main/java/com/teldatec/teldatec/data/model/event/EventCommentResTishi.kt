/*
 * Holds status and tishi; never equal to an EventCommentHfResTishi instance.
 */
package com.teldatec.teldatec.data.model.event

data class EventCommentResTishi(
    var status: Int,
    var tishi: String
)
