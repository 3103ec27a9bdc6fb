/*
 * Holds a meeting record in mutable, mostly nullable fields, plus a non-null list of attached file
 * entries.
 */
package com.velveno.date

/**
 * The generated equals, hashCode, toString and copy use only the constructor properties, so
 * instances differing only in onlineLink or onlineChannel compare equal.
 */
data class ResultMeetingDetailsData(
    var isOnline: String?,
    var address: String?,
    var beginTime: String?,
    var city: Any?,
    var cityId: Int?,
    var companyId: Int?,
    var completionState: Int?,
    var conferenceId: Int?,
    var conferenceSource: Int?,
    var conferenceType: Int?,
    var conferenceTypeName: String?,
    var county: Any?,
    var countyId: Int?,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var endTime: String?,
    var fileVos: List<ResultFileEnclosureData>,
    var filter: Any?,
    var params: Params?,
    var personCount: Int?,
    var province: Any?,
    var provinceId: Int?,
    var remark: String?,
    var searchValue: Any?,
    var skuId: Int?,
    var skuName: String?,
    var tgsUserId: Int?,
    var theme: String?,
    var updateBy: String?,
    var updateTime: String?
) {
    /**
     * Declared in the body, so copy() resets this and onlineChannel to null.
     */
    var onlineLink: String?=null
    var onlineChannel: String?=null
}
