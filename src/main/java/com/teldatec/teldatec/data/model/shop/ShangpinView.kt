/*
 * Holds one shop item record as a mutable data class. It has no default values and nothing is
 * nullable, so every property must be supplied when it is built. ShangpinViewData and ShopCart
 * both embed it.
 */
package com.teldatec.teldatec.data.model.shop

/**
 * Data-class equals, hashCode and copy cover all twenty-three properties, and copy shares the js
 * and css lists rather than duplicating them.
 */
data class ShangpinView(
    var id: Int,
    var name: String,
    var jiazhi: Int,
    var pic: String,
    var type_id: Int,
    var category: Int,
    var xiangguan: String,
    var content: String,
    var status: Int,
    var kucun: Int,
    var danwei: String,
    var uid: Int,
    var paixu: Int,
    var addtime: Int,
    var xiangou: Int,
    var shiwu: Int,
    var shoucang: Int,
    var description: String,
    var keyword: String,
    var duihuanliucheng: String,
    var js: List<String>,
    var css: List<String>,
    var share_url: String
    )
