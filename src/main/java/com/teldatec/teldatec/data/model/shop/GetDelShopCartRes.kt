/*
 * Holds an integer status and a tishi string, both reassignable after construction.
 */
package com.teldatec.teldatec.data.model.shop

data class GetDelShopCartRes (

    var status: Int,
    var tishi: String

)
