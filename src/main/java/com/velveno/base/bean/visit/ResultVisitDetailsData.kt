/*
 * Holds one visit record as nullable, mutable fields: place, coordinates as strings, organization,
 * dates, completion state and a mutable list of detail entries.
 */
package com.velveno.base.bean.visit

import com.velveno.date.Params
import com.velveno.date.vo.APIUsers

/**
 * Every constructor property is required, with no defaults, though null is accepted for each.
 */
data class ResultVisitDetailsData(
    var visitAddress: String?,
    var beginTime: Any?,
    var cityId: Int?,
    var companyId: Any?,
    var completionState: Int?,
    var count: Any?,
    var countyId: Int?,
    var createBy: Any?,
    var createTime: Any?,
    var delFlag: Any?,
    var endTime: Any?,
    var filter: Any?,
    var latitude: String?,
    var longitude: String?,
    var orgId: Any?,
    var orgType: String?,
    var params: Params?,
    var planDate: String?,
    var provinceId: Int?,
    var remark: String?,
    var searchValue: Any?,
    var teamwork: String?,
    var tgsUserId: Any?,
    var tgsVisitDetails: MutableList<TgsVisitDetailData>?,
    var updateBy: Any?,
    var updateTime: Any?,
    var visitId: Int?,
    var visitOrgName: String?,
    var visitSource: Int?,
    var visitTeacher: String?,
    var visitTime: String?,// 拜访日期
    var visitType: Int?,
    var visitTypeName: String?
) {
    /**
     * Declared in the body, so the generated equals, hashCode, toString and copy ignore it, and
     * copy resets it to null.
     */
    var tgsAPIUsers: List<APIUsers>? = null
}
