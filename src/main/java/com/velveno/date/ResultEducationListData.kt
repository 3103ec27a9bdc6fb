/*
 * Holds one education record as a mutable data class, including place, timing, media details,
 * attached files and counters. It has no behaviour beyond what Kotlin generates for data classes.
 */
package com.velveno.date

import com.velveno.date.vo.FileVos

/**
 * Only educationId, educationSource and educationType are non-null, so every instance needs those
 * three values. Every other field accepts null. Generated equals and hashCode compare all fields,
 * including the fileVos list and params.
 */
data class ResultEducationListData(
    var address: String?,
    var areaName: String?,
    var beginTime: String?,
    var cityId: Int?,
    var cityName: String?,
    var completionState: Int?,
    var countyId: Int?,
    var countyName: String?,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var educationId: Int,
    var educationSource: Int,
    var educationType: Int,
    var educationTypeName: String?,
    var endTime: String?,
    var fileVos: List<FileVos>?,
    var filter: String?,
    var link: String?,
    var media: String?,
    var mediaAccount: String?,
    var orgId: Int?,
    var params: Params?,
    var playbackNumber: Int?,
    var provinceId: Int?,
    var provinceName: String?,
    var publicityDirector: String?,
    var readNumber: Int?,
    var releaseTime: String?,
    var remark: String?,
    var searchValue: String?,
    var skuId: Int?,
    var skuName: String?,
    var tgsUserId: Int?,
    var theme: String?,
    var title: String?,
    var updateBy: String?,
    var updateTime: String?
)
