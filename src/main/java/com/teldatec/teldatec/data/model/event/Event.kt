/*
 * Mutable data class for one event record, keeping numeric ids, counts and dates beside text
 * fields such as title, city, address, tags and host.
 */
package com.teldatec.teldatec.data.model.event

data class Event(
    var id: Int,
    var pic: String,
    var uid: Int,
    var duty_name: String,
    var like_num: Int,
    var join_num: Int,
    var category_id: Int,
    var type_id: Int,
    var title: String,
    var city: String,
    var address: String,
    var addtime: Int,
    var jianglixingshi: Int,
    var prize: Int,
    var tags: String,
    var host: String,
    var isend: Int,
    var start_date: Int,
    var joinend_date: Int,
    var bmxz: String
)
