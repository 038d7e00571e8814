package com.teldatec.teldatec.data.model.i

/**
 * 获取发送验证码返回值
 * @property status Int
 * @property id Int
 * @property tishi String
 */
data class GetFaSongYanZhengMaRes(
    var status: Int,
    var id: Int,
    var tishi: String
)
