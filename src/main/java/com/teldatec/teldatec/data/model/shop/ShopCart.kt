/*
 * Holds one cart entry as plain integers plus a whole nested ShangpinView, kept apart from
 * shangpin_id.
 */
package com.teldatec.teldatec.data.model.shop

data class ShopCart(
    var id: Int,
    var uid: Int,
    var shangpin_id: Int,
    var shuliang: Int,
    var addtime: Int,
    var status: Int,
    var updatetime: Int,
    var shangpinview: ShangpinView
)
