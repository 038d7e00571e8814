package com.teldatec.teldatec.data.model.i

/**
 * 获取登录返回值
 * @property jg Int
 * @property logininfo LoginInfo
 * @property tishi String
 */
data class GetLoginRes(
    var jg: Int,
    var logininfo: LoginInfo,
    var tishi: String
)
