/*
 * Mutable data holder joining status and zhishu with a Banner and tishi text.
 */
package com.teldatec.teldatec.data.model.event

import com.teldatec.teldatec.data.model.banner.Banner

data class AddTuiJianZhiShu(var status:Int,var zhishu:Int,var banner:Banner,var tishi:String)
