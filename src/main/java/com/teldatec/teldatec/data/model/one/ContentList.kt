/*
 * Wraps OneIndex items in an Array, which the data class's generated equals compares by reference.
 */
package com.teldatec.teldatec.data.model.one

data class ContentList (
        var contentList: Array<OneIndex>
)
