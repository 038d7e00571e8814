/*
 * Carries an Int status and a String tishi as mutable properties with generated equality and copy.
 */
package com.teldatec.teldatec.data.model.tag

data class AddMemberTags(var status: Int,
                        var tishi: String )
