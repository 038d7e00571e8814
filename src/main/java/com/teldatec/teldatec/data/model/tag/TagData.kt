/*
 * Wraps an Int count, an Int p and a list of Tag entries, shaped like MemberTagsData.
 */
package com.teldatec.teldatec.data.model.tag

data class TagData(
    var count: Int,
    var p: Int,
    var list: List<Tag>
)
