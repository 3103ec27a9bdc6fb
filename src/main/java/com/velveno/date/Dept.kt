/*
 * Holds one department record with nullable fields; fields typed Any? accept any value, while
 * deptId, parentId and children describe its place in a hierarchy.
 */
package com.velveno.date

data class Dept(
    var ancestors: Any?,
    var beginTime: Any?,
    var children: List<Any?>?,
    var createBy: Any?,
    var createTime: Any?,
    var delFlag: Any?,
    var deptId: Int?,
    var deptName: String?,
    var email: Any?,
    var endTime: Any?,
    var leader: String?,
    var orderNum: String?,
    var orgId: Any?,
    var params: Params?,
    var parentId: Int?,
    var parentName: Any?,
    var phone: Any?,
    var remark: Any?,
    var searchValue: Any?,
    var status: String?,
    var updateBy: Any?,
    var updateTime: Any?
)
