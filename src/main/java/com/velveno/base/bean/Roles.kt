/*
 * Holds one role as an id, a name, a key and a boolean flag.
 */
package com.velveno.base.bean

data class Roles(
    var roleId: Int,
    var roleName: String,
    var roleKey: String,
    var flag: Boolean
)
