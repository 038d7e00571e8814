package com.teldatec.teldatec.data.model.gongyong

import com.teldatec.teldatec.data.model.banner.Banner

/**
 *
 * @property status Int 状态
 * @property banner Banner
 * @property tishi String
 */
data class ResTishi(

    var status: Int,

    var banner: Banner,

    var tishi: String
)
