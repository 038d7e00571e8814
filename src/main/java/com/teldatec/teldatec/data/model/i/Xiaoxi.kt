/*
 * Mutable record pairing two user ids, f_uid and t_uid, with title, content and type.
 */
package com.teldatec.teldatec.data.model.i

/**
 * Flags and addtime are plain Ints, unchecked.
 */
data class Xiaoxi(
        var id: Int,
        var title: String,
        var content: String,
        var f_uid: Int,
        var t_uid: Int,
        var isnew: Int,
        var ispush: Int,
        var addtime: Int,
        var type: Int,
        var event_id: Int,
        var aid: Int,
        var typename: String
)
