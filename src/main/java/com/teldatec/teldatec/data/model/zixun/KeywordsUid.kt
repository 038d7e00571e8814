/*
 * Holds the Keywords fields plus uid and two Int time fields, addtime and updatetime.
 */
package com.teldatec.teldatec.data.model.zixun

data class KeywordsUid
(
    var id: Int,
    var keyword: String,
    var num: Int,
    var addtime: Int,
    var uid: Int,
    var updatetime: Int
)
