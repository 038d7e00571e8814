/*
 * Wraps a list of Comment with count, p and the maxzan, maxfanzan and maxhuifu values.
 */
package com.teldatec.teldatec.data.model.event

data class CommentData(var count:Int,var p:Int,var list:List<Comment>,var maxzan:Int,var maxfanzan:Int,var maxhuifu:Int)
