/*
 * Holds one record's ids, text fields and image strings, all mutable; keywords is one String and
 * dateline a String, unlike the Int times in KeywordsUid.
 */
package com.teldatec.teldatec.data.model.zixun

data class Zixun
(
    var aid: Int,
    var catid: Int,
    var title: String,
    var uid: Int,
    var username: String,
    var author: String,
    var from: String,
    var summary: String,
    var pic: String,
    var cover_count: Int,
    var cover2: String,
    var cover3: String,
    var keywords: String,
    var dateline: String,
    var tag: String
)
