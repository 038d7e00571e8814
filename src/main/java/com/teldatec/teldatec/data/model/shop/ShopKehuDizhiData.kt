/*
 * Pairs a list of ShopKehuDizhi records with the integer fields count and p.
 */
package com.teldatec.teldatec.data.model.shop

data class ShopKehuDizhiData(
    var count: Int,
    var p: Int,
    var list: List<ShopKehuDizhi>
)
