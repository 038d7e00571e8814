/*
 * Data class with twenty-one mutable, non-null Int and String properties, all required by the
 * constructor; the generated equals, hashCode and copy cover every one of them.
 */
package com.teldatec.teldatec.data.model.zhibo

data class Zhibo(
    var id: Int,
    var name: String,
    var cover_id: Int,
    var category_id: Int,
    var moban: String,
    var url: String,
    var type: Int,
    var jianjie: String,
    var paixu: Int,
    var status: Int,
    var addtime: Int,
    var bgcolor: String,
    var appname: String,
    var streamname: String,
    var starttime: Int,
    var endtime: Int,
    var zhiboad: String,
    var pic: String,
    var itedouurl: String,
    var keywords: String,
    var shareurl: String
)
