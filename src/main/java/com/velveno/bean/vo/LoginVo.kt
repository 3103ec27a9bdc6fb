/*
 * Pairs a user name with a password as one read-only login value.
 */
package com.velveno.bean.vo

data class LoginVo(
    val userName:String,
    val password:String
)
