/*
 * Carries a login result: token, Roles object, numeric user id and username.
 */
package com.velveno.base.bean

data class Login(
    var token: String,
    var roles: Roles,
    var userId: Int,
    var username: String,
)
