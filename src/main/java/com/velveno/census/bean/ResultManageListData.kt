/*
 * Holds one record of visit, plan, location and organisation fields, most typed Any? so their
 * values carry no compile-time type and need a cast before use.
 */
package com.velveno.census.bean

import com.velveno.date.Params

/**
 * As a data class with every property in the constructor, its equals, hashCode, copy and toString
 * cover all fields; each property is a nullable var, so readers must handle null and any field can
 * change after construction.
 */
data class ResultManageListData(
    var beginTime: Any?,
    var cityId: Any?,
    var companyId: Any?,
    var completionState: Int?,
    var count: Any?,
    var countyId: Any?,
    var createBy: Any?,
    var createTime: Any?,
    var delFlag: Any?,
    var endTime: Any?,
    var filter: Any?,
    var latitude: Any?,
    var longitude: Any?,
    var nickName: String?,
    var orgId: Any?,
    var orgType: Any?,
    var params: Params?,
    var planDate: String?,
    var provinceId: Any?,
    var remark: Any?,
    var searchValue: Any?,
    var teamwork: Any?,
    var tgsUserId: Any?,
    var tgsVisitDetails: List<Any?>?,
    var updateBy: Any?,
    var updateTime: Any?,
    var visitAddress: Any?,
    var visitId: Int?,
    var visitOrgName: String?,
    var visitSource: Int?,
    var visitTeacher: Any?,
    var visitTime: String?,
    var visitType: Int?,
    var visitTypeName: String?
)
