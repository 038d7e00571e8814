/*
 * Pairs an integer status with a tishi string; copy() can change either field.
 */
package com.teldatec.teldatec.data.model.shop

data class GetQuerenShouhuoRes (

    var status: Int,
    var tishi: String

)
