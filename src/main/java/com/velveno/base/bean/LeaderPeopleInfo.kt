/*
 * Holds one user's record as mutable data: audit fields, company and department, contact details,
 * login state, and roles kept as one string.
 */
package com.velveno.base.bean

/**
 * The generated equality compares every field, so two copies differ once their tokens differ.
 */
data class LeaderPeopleInfo(
    var createBy: String,
    var createTime: String,
    var updateBy: String,
    var updateTime: String,
    var delFlag: String,
    var userId: Long,
    var companyId: Long,
    var companyName: String,
    var deptId: Long,
    var deptName: String,
    var postName: String,
    var userName: String,
    var nickName: String,
    var userType: String,
    var email: String,
    var phonenumber: String,
    var sex: String,
    var avatar: String,
    var password: String,
    var status: Int,
    var loginIp: String,
    var loginDate: String,
    var token: String,
    var remark: String,
    var roles: String,
)
