/*
 * Pairs an integer status and fanzan count with tishi text.
 */
package com.teldatec.teldatec.data.model.event

data class EventCommentFanZan(
    var status: Int,
    var fanzan: Int,
    var tishi: String
)
