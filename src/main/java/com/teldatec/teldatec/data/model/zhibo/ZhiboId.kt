/*
 * Pairs an Int id with a full Zhibo; nothing checks id against zhibo.id.
 */
package com.teldatec.teldatec.data.model.zhibo

data class ZhiboId(
    var id: Int,
    var zhibo: Zhibo
)
