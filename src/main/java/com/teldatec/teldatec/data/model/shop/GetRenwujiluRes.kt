/*
 * Holds an integer status and a tishi string, compared by value.
 */
package com.teldatec.teldatec.data.model.shop

data class GetRenwujiluRes (

    var status: Int,
    var tishi: String

)
