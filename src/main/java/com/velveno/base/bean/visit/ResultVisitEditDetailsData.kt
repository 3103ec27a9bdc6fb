/*
 * Holds one visit record's editable fields as nullable, mutable properties, including coordinates,
 * plan and visit times and nested visit details. Many fields are typed Any?, so their contents are
 * not type-checked here.
 */
package com.velveno.base.bean.visit

import com.velveno.date.Params
import com.velveno.date.vo.APIUsers
import com.velveno.date.vo.TgsVisitDetail

/**
 * Generated equals and hashCode read every constructor property, so changing a var after storing
 * an instance in a hashed set or map can lose it.
 */
data class ResultVisitEditDetailsData(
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
    var remark: Any?,
    var searchValue: Any?,
    var teamwork: String?,

    var tgsUserId: Any?,
    var tgsVisitDetails: List<TgsVisitDetail>?,
    var updateBy: Any?,
    var updateTime: Any?,
    var visitId: Int?,
    var visitOrgName: String?,
    var visitSource: Int?,
    var visitTeacher: String?,
    var visitTime: String?,
    var visitType: Int?,
    var visitTypeName: String?
) {
    // Not part of the constructor, so left out of equals, hashCode, toString and copy
    var checkDistance: Long = 0
    /**
     * Like checkDistance, this starts empty and must be assigned after construction.
     */
    var tgsAPIUsers: List<APIUsers>? = null
}
