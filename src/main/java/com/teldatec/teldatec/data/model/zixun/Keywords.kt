/*
 * Data class holding a keyword string with two integer fields, id and num, all mutable.
 */
package com.teldatec.teldatec.data.model.zixun

data class Keywords
  (
    var id: Int,
    var keyword: String,
    var num: Int
)
