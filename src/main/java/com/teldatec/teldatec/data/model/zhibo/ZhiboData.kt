/*
 * Pairs a List of Zhibo with two Int values, count and p.
 */
package com.teldatec.teldatec.data.model.zhibo

data class ZhiboData(
    var count: Int,
    var p: Int,
    var list: List<Zhibo>
)
