/*
 * Describes one meeting record: its theme, start and end times, location names and IDs, product,
 * creator and audit timestamps, plus attached files.
 */
package com.velveno.date

/**
 * Only completionState, conferenceSource, conferenceType and conferenceTypeName are non-nullable,
 * so every instance must supply them, while fields typed Any? take values of any type that callers
 * must cast before use.
 */
data class ResultMeetingListData (
    var address: Any?,
    var beginTime: String?,
    var city: String?,
    var cityId: Any?,
    var companyId: Any?,
    var completionState: Int,
    var conferenceId: Int?,
    var conferenceSource: Int,
    var conferenceType: Int,
    var conferenceTypeName: String,
    var county: String?,
    var countyId: Any?,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var endTime: String?,
    var filter: Any?,
    var params: Params?,
    var personCount: Any?,
    var province: String?,
    var provinceId: Any?,
    var remark: String?,
    var searchValue: Any?,
    var skuId: Any?,
    var skuName: String?,
    var tgsConferenceFileVoList: List<Any?>?,
    var tgsUserId: Any?,
    var theme: String?,
    var updateBy: String?,
    var updateTime: String?
)
