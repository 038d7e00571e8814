/*
 * Wraps the list of Tab entries under the single field tablist.
 */
package com.teldatec.teldatec.data.model.zixun

data class TabData
(
    var tablist: List<Tab>
)
