/*
 * Holds an id, name and pic; ZhiboCategoryData wraps a list of these.
 */
package com.teldatec.teldatec.data.model.zhibo

data class ZhiboCategory(
    var id: Int,
    var name: String,
    var pic: String
)
