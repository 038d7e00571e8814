package com.teldatec.teldatec.data.model.i

/**
 * 获取完善信息返回值
 * @property status Int
 * @property id Int
 * @property tishi String
 */
data class GetWanShanXinXiRes(
    var status: Int,
    var id: Int,
    var tishi: String
)
