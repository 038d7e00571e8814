/*
 * Holds a user's account and profile fields as one mutable record, so every field is non-null and
 * must be supplied on construction.
 */
package com.teldatec.teldatec.data.model.i

/**
 * Data-class equality, hashCode and toString cover all eighteen properties, password included.
 */
data class LoginInfo(
        var uid: Int,
        var nickname: String,
        var email: String,
        var mobile: String,
        var gender: Int,
        var qq: String,
        var resideprovince: String,
        var residecity: String,
        var bio: String,
        var interest: String,
        var password: String,
        var headerurl: String,
        var company: String,
        var position: String,
        var realname: String,
        var birthyear: String,
        var birthmonth: String,
        var birthday: String
)
