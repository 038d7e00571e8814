package com.teldatec.teldatec.data.model.i

/**
 * 获取微信登录返回值
 * @property jg Int
 * @property logininfo LoginInfo
 * @property tishi String
 */
data class GetWxLoginRes(
    var jg: Int,
    var logininfo: LoginInfo,
    var tishi: String
)
