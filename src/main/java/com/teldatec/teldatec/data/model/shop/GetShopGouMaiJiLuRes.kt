/*
 * Holds an integer status with a tishi string; both properties are mutable vars.
 */
package com.teldatec.teldatec.data.model.shop

data class GetShopGouMaiJiLuRes (

    var status: Int,
    var tishi: String

)
