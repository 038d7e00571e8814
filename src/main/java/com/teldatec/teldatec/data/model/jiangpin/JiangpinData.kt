/*
 * Wraps one page of Jiangpin entries together with a count and a p value.
 */
package com.teldatec.teldatec.data.model.jiangpin

data class JiangpinData (
        var count: Int,
        var p: Int,
        var list: List<Jiangpin>
)
