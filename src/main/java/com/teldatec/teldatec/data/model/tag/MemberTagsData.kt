/*
 * Wraps an Int count, an Int p and a list of MemberTags records.
 */
package com.teldatec.teldatec.data.model.tag

data class MemberTagsData(var count: Int,
                       var p: Int,
                       var list: List<MemberTags>)
