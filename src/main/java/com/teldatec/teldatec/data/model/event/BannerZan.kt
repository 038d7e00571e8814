/*
 * Mutable data holder with Int status and zan fields plus tishi text, compared by value.
 */
package com.teldatec.teldatec.data.model.event

data class BannerZan(var status:Int,var zan:Int,var tishi:String)
