package com.teldatec.teldatec.data.model.i

/**
 * 获取绑定手机返回值
 * @property status Int
 * @property tishi String
 */
data class GetBangDingMobileRes(
    var status: Int,
    var tishi: String
)
