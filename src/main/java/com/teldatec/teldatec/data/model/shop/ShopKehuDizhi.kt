/*
 * A mutable record with four integer fields and three string fields.
 */
package com.teldatec.teldatec.data.model.shop

data class ShopKehuDizhi(
    var id: Int,
    var uid: Int,
    var kehudianhua: String,
    var kehuname: String,
    var kehudizhi: String,
    var addtime: Int,
    var status: Int
)
