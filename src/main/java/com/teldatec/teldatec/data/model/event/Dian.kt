/*
 * Holds an integer status, a count, a type label and tishi text.
 */
package com.teldatec.teldatec.data.model.event

data class Dian(
    var status: Int,
    var num: Int,
    var type: String,
    var tishi: String
)
