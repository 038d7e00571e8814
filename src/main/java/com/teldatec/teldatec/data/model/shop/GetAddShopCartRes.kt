/*
 * Holds an integer status and a tishi string; equality compares both values.
 */
package com.teldatec.teldatec.data.model.shop

data class GetAddShopCartRes (

    var status: Int,
    var tishi: String

)
