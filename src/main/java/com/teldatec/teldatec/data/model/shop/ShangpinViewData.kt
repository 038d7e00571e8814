/*
 * Pairs one ShangpinView with a separate uidjifen integer in one mutable holder.
 */
package com.teldatec.teldatec.data.model.shop

data class ShangpinViewData(
    var shangpinview: ShangpinView,
    var uidjifen: Int
 )
