/*
 * Wraps a list of Xiaoxi records with count, p and tishi.
 */
package com.teldatec.teldatec.data.model.i

data class XiaoxiData(
        var count: Int,
        var p: Int,
        var tishi: String,
        var list: List<Xiaoxi>
)
