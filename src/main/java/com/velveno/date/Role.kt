/*
 * Holds one role record as a mutable data class whose properties all accept null, with many typed
 * Any? so they take values of any type.
 */
package com.velveno.date

/**
 * Equality and hashCode use every property, so changing a var after putting the instance in a
 * HashSet or map key can make it unfindable.
 */
data class Role(
    var admin: Boolean?,
    var beginTime: Any?,
    var createBy: Any?,
    var createTime: Any?,
    var dataScope: String?,
    var delFlag: Any?,
    var deptCheckStrictly: Boolean?,
    var deptIds: Any?,
    var endTime: Any?,
    var flag: Boolean?,
    var menuCheckStrictly: Boolean?,
    var menuIds: Any?,
    var orgId: Any?,
    var params: Params?,
    var remark: Any?,
    var roleId: Int?,
    var roleKey: String?,
    var roleName: String?,
    var roleSort: String?,
    var searchValue: Any?,
    var status: String?,
    var updateBy: Any?,
    var updateTime: Any?
)
