/*
 * A mutable record with one string field and four integer fields.
 */
package com.teldatec.teldatec.data.model.shop

data class ShopType(
    var id: Int,
    var name: String,
    var pid: Int,
    var paixu: Int,
    var count: Int
)
