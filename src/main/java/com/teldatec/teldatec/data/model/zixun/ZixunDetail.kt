/*
 * Holds one record's detail as reassignable properties: aid, catid and uid are Int, js and css are
 * lists of strings, and every other field is a String.
 */
package com.teldatec.teldatec.data.model.zixun

data class ZixunDetail(
    var share_url: String,
    var js: List<String>,
    var css: List<String>,
    var aid: Int,
    var catid: Int,
    var title: String,
    var uid: Int,
    var username: String,
    var author: String,
    var from: String,
    var summary: String,
    var pic: String,
    var keywords: String,
    var dateline: String,
    var tag: String,
    var content: String
)
