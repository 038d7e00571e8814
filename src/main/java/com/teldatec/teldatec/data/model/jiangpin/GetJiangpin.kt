/*
 * Holds a response made of an integer status and a tishi text, both mutable.
 */
package com.teldatec.teldatec.data.model.jiangpin

data class GetJiangpin (
    var status: Int,
    var tishi: String
)
