package com.teldatec.teldatec.data.model.banner

/**
 * Banner列表
 */
data class BannerList(
        var count: Int,
        var p: Int,
        var list: List<Banner>
)
