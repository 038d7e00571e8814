/*
 * Mutable data holder with Int status and fanzan fields plus tishi text, compared by value.
 */
package com.teldatec.teldatec.data.model.event

data class BannerFanZan(var status:Int,var fanzan:Int,var tishi:String)
