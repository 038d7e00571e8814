/*
 * Wraps a list of ShopType records in a single mutable field.
 */
package com.teldatec.teldatec.data.model.shop

data class ShopTypeData(
    var list: List<ShopType>
)
