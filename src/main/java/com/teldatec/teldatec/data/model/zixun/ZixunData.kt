/*
 * Holds an integer count and p, a list of Zixun items and a list of KeywordsUid entries, all
 * reassignable.
 */
package com.teldatec.teldatec.data.model.zixun

data class ZixunData(
    var count: Int,
    var p: Int,
    var list: List<Zixun>,
    var keywordsuid: List<KeywordsUid>
)
