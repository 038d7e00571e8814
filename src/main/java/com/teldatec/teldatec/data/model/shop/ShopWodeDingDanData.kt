/*
 * Groups an Int count and p with a list of ShopWodeDingDan records.
 */
package com.teldatec.teldatec.data.model.shop

data class ShopWodeDingDanData(
    var count: Int,
    var p: Int,
    var list: List<ShopWodeDingDan>
)
