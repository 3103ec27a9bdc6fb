/*
 * Holds a password change as two read-only strings, the new password and the old one.
 */
package com.velveno.bean.vo

data class EditPassVo(
    val newPassword: String,
    val oldPassword: String
)
