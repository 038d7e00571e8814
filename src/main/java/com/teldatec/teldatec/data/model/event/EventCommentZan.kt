/*
 * Pairs an integer status and zan count with tishi text.
 */
package com.teldatec.teldatec.data.model.event

data class EventCommentZan(
    var status: Int,
    var zan: Int,
    var tishi: String
)
