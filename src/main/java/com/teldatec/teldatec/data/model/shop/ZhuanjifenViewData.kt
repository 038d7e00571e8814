/*
 * Pairs a Renwu value with an Int uidjifen in one data class.
 */
package com.teldatec.teldatec.data.model.shop

data class ZhuanjifenViewData(
    var renwu: Renwu,
    var uidjifen: Int
)
