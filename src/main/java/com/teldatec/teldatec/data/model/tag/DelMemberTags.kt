/*
 * Has the same shape as AddMemberTags: an Int status paired with String tishi text.
 */
package com.teldatec.teldatec.data.model.tag

data class DelMemberTags(var status: Int,
                        var tishi: String)
