/*
 * Wraps a List of ShopCart entries together with three integer fields, including uidjifen.
 */
package com.teldatec.teldatec.data.model.shop

data class ShopCartData(
    var count: Int,
    var p: Int,
    var uidjifen: Int,
    var list: List<ShopCart>
)
