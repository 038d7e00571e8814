/*
 * Pairs a name with an id that is a String, unlike the Int ids elsewhere.
 */
package com.teldatec.teldatec.data.model.zixun

data class Tab
(
    var id: String,
    var name: String
)
