/*
 * Wraps a List of ZhiboCategory under its single property, list.
 */
package com.teldatec.teldatec.data.model.zhibo

data class ZhiboCategoryData(
    var list: List<ZhiboCategory>
)
