package com.teldatec.teldatec.data.model.tag

/**
 * 标签
 */
data class Tag(
    var id: Int,
    var tag: String,
    var num: Int
)
