/*
 * Pairs an integer res code with an IndexData payload, the same res-and-data shape as ID.
 */
package com.teldatec.teldatec.data.model.one

data class Index (
        var res: Int,
        var data: IndexData
)
