/*
 * Pairs count and p integers with a list of Shangpin entries.
 */
package com.teldatec.teldatec.data.model.shop

data class NewShangpinData (

    var count: Int,
    var p: Int,
    var list: List<Shangpin>

)
