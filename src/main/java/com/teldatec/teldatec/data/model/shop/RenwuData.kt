/*
 * Groups a list of Renwu values with two integers, count and p.
 */
package com.teldatec.teldatec.data.model.shop

data class RenwuData(
    var count: Int,
    var p: Int,
    var list: List<Renwu>
)
