/*
 * Holds one user's account and profile record as a plain mutable value with no logic, nesting
 * Dept, Params, OrgData and Role values; fields typed Any? accept any value.
 */
package com.velveno.date

/**
 * Only avatar is non-nullable, so every instance needs a non-null avatar string; the generated
 * equals, hashCode, toString and copy cover all listed properties.
 */
data class ResultUserInfoData(
    var address: String?,
    var area: Any?,
    var avatar: String,
    var beginTime: Any?,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var dept: Dept?,
    var deptId: Int?,
    var email: String?,
    var endTime: Any?,
    var idCard: Any?,
    var landline: String?,
    var loginDate: String?,
    var loginIp: String?,
    var nickName: String?,
    var orgId: Int?,
    var orgList: List<OrgData>?,
    var orgName: String?,
    var params: Params?,
    var password: String?,
    var phonenumber: String?,
    var position: String?,
    var postIds: Any?,
    var remark: String?,
    var roleIds: Any?,
    var roles: List<Role>?,
    var salt: Any?,
    var searchValue: Any?,
    var sex: String?,
    var status: String?,
    var updateBy: Any?,
    var updateTime: Any?,
    var url: String?,
    var userId: Int?,
    var userName: String?,
    var vcard: String?
)
