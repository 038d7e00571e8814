/*
 * Holds one Shangpin record, and equality compares all six properties.
 */
package com.teldatec.teldatec.data.model.shop

data class Shangpin(
    var id: Int,
    var name: String,
    var jiazhi: Int,
    var pic: String,
    var type_id: Int,
    var category: Int
)
