/*
 * Pairs a res code with an array of strings, which equals compares by reference.
 */
package com.teldatec.teldatec.data.model.one

data class ID (
        var res: Int,
        var data: Array<String>
)
