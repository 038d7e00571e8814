/*
 * Holds one Renwu record as a Kotlin data class, so equals, hashCode and copy cover all seventeen
 * properties, and every property is mutable and declared non-null.
 */
package com.teldatec.teldatec.data.model.shop

data class Renwu(
    var id: Int,
    var name: String,
    var addjifen: Int,
    var starttime: Int,
    var endtime: Int,
    var addtime: Int,
    var content: String,
    var pic: String,
    var uid: Int,
    var status: Int,
    var url: String,
    var murl: String,
    var paixu: Int,
    var isend: Int,
    var js: List<String>,
    var css: List<String>,
    var share_url: String
)
