/*
 * Mutable value holder of Int ids and addtime with content, ava and nickname strings.
 */
package com.teldatec.teldatec.data.model.event

data class CommentHf(var id:Int,var comment_id:Int,var content:String,var uid:Int,var addtime:Int,var ava:String,var nickname:String)
