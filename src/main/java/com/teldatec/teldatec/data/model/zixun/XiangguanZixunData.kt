/*
 * Combines a Zixun list with a KeywordsUid list, plus count and p like KeywordsData.
 */
package com.teldatec.teldatec.data.model.zixun

data class XiangguanZixunData
    (
    var count: Int,
    var p: Int,
    var list:List<Zixun>,
    var keywordsuid:List<KeywordsUid>
)
