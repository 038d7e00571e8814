/*
 * Mutable value holder for one Comment's fields, carrying its own max values and a nested
 * commenthf_list of CommentHf entries.
 */
package com.teldatec.teldatec.data.model.event

data class Comment(var id:Int,var event_id:Int,var content:String,var uid:Int,var addtime:Int,var zan:Int,var status:Int,var huifu:Int,var fanzan:Int, var nickname:String, var maxzan:Int, var maxfanzan:Int, var maxhuifu:Int,var commenthf_list: List<CommentHf>)
