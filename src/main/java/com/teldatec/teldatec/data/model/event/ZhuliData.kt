package com.teldatec.teldatec.data.model.event

/**
 * 助力数据
 * @property count Int
 * @property list List<Zhuli>
 * @property p Int
 * @property prize Int
 * @property jlxs Int
 */
data class ZhuliData(
    var count: Int,
    var list: List<Zhuli>,
    var p: Int,
    var prize: Int,
    var jlxs: Int
)
