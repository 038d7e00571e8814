package com.teldatec.teldatec.data.model.shop

import com.teldatec.teldatec.data.model.banner.Banner

/**
 * Pairs count and p integers with a list of Banner items.
 */
data class JingpinData (

    var count: Int,
    var p: Int,
    var list: List<Banner>

)
