package com.teldatec.teldatec.data.model.banner

/**
 * Banner
 */
data class Banner(
        var id: Int,
        var picid: Int,
        var murl: String,
        var url: String,
        var category: Int,
        var title: String,
        var description: String,
        var status: Int,
        var create_time: Int,
        var paixu: Int,
        var shuoming: String,
        var zan: Int,
        var fanzan: Int,
        var start_time: Int,
        var end_time: Int,
        var qukuaibianhao: Int,
        var pic: String,
        var urltype: String
)
