/*
 * Wraps a list of Keywords with two integer fields, count and p, compared by value.
 */
package com.teldatec.teldatec.data.model.zixun

data class KeywordsData
    (
    var count: Int,
    var p: Int,
    var list:List<Keywords>
)
