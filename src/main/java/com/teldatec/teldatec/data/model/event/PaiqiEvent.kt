/*
 * Holds one PaiqiEvent entry: integer id and time, plus three string fields.
 */
package com.teldatec.teldatec.data.model.event

data class PaiqiEvent(
    var id: Int,
    var time: Int,
    var type: String,
    var name: String,
    var liangdian: String
)
