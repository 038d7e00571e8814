/*
 * Holds one record as a data class of mutable, non-nullable fields with no defaults, so every
 * value must be supplied at construction; equals, hashCode, copy and toString cover all fields.
 */
package com.teldatec.teldatec.data.model.shop

data class ShopWodeDingDan(
    var id: Int,
    var shangpin_id: String,
    var uid: Int,
    var jiazhi: Int,
    var kuaidifei: String,
    var dizhi_id: Int,
    var fahuo: Int,
    var bianhao: String,
    var addtime: String,
    var shouhuo: Int,
    var fukuanfangshi: String,
    var kuaidiname: String,
    var kuaididanhao: String,
    var lxdh: String,
    var liuyan: String,
    var shuliang: String,
    var status: Int,
    var koujifen: String,
    var shangpinarr: List<Shangpin>,
    var shuliangarr: List<String>,
    var fahuoshuoming: String,
)
