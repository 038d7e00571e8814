/*
 * Holds one Zhuli record: name and mobile strings plus integer id, zhuli, isend and prize.
 */
package com.teldatec.teldatec.data.model.event

data class Zhuli(
    var id: Int,
    var name: String,
    var mobile: String,
    var zhuli: Int,
    var isend: Int,
    var prize: Int
)
