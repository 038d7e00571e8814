/*
 * Pairs an integer status with a tishi string; both are mutable and non-null.
 */
package com.teldatec.teldatec.data.model.event

data class XiaoxiViewRes(
    var status: Int,
    var tishi: String
)
