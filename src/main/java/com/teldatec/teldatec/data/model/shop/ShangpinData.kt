/*
 * Groups a list of Shangpin values with two integers, count and p.
 */
package com.teldatec.teldatec.data.model.shop

data class ShangpinData(
    var count: Int,
    var p: Int,
    var list: List<Shangpin>
)
