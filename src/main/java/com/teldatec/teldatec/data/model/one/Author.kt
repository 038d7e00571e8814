/*
 * Models an author record in which every field, even fans_total, is a String, so numeric use needs
 * parsing.
 */
package com.teldatec.teldatec.data.model.one

data class Author (
        var user_id: String,
        var user_name: String,
        var desc: String,
        var wb_name: String,
        var is_settled: String,
        var settled_type: String,
        var summary: String,
        var fans_total: String,
        var web_url: String
)
