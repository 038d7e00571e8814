/*
 * Holds one event's detail as a single data class: integer flags and counters, js and css string
 * lists, and the nested Banner and Event objects.
 */
package com.teldatec.teldatec.data.model.event

import com.teldatec.teldatec.data.model.banner.Banner

/**
 * All seventeen properties are non-null vars without defaults, so each must be supplied; equals
 * and copy() span them all, comparing banner and event through their own equals.
 */
data class EventDetail(
    var id: Int,
    var introduction: String,
    var event_id: Int,
    var js: List<String>,
    var css: List<String>,
    var isend: Int,
    var isjoin: Int, //是否已报名
    var share_url: String,
    var follow: Int,
    var like_num: Int,
    var join_num: Int,
    var is_like_num: Int,
    var is_follow: Int, //是否已关注
    var bmxz: String,
    var banner_id: Int,
    var banner: Banner,
    var event: Event
)
