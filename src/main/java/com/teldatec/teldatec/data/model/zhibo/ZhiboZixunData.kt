/*
 * Same count, p and list shape as ZhiboData, but list holds Zixun items.
 */
package com.teldatec.teldatec.data.model.zhibo

import com.teldatec.teldatec.data.model.zixun.Zixun

data class ZhiboZixunData(
    var count: Int,
    var p: Int,
    var list: List<Zixun>
)
