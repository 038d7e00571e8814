/*
 * Holds one record: id, uid, tag text, an Int addtime and an Int type.
 */
package com.teldatec.teldatec.data.model.tag

data class MemberTags(var id: Int,
                      var uid: Int,
                      var tag: String,
                      var addtime: Int,
                      var type: Int)
