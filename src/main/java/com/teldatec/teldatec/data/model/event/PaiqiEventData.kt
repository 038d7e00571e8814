/*
 * Groups a list of PaiqiEvent values with the integer fields count and p.
 */
package com.teldatec.teldatec.data.model.event

data class PaiqiEventData(
    var count: Int,
    var p: Int,
    var list: List<PaiqiEvent>
)
