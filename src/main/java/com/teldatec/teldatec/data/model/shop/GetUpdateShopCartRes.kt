/*
 * Holds status and updatetime integers plus a tishi string, compared by value.
 */
package com.teldatec.teldatec.data.model.shop

data class GetUpdateShopCartRes (

    var status: Int,
    var updatetime: Int,
    var tishi: String

)
