/*
 * Holds a meeting post as mutable, nullable properties, with a factory that prefills location and
 * SKU fields. Fields that create does not set stay null until assigned.
 */
package com.velveno.date.vo

import com.velveno.date.ResultFileEnclosureData

data class PostMeetingVo(
    var isOnline: Int?,
    var address: String?,
    var beginTime: String?,
    var city: String?,
    var cityId: Int?,
    var completionState: Int?,
    var fileVos: List<ResultFileEnclosureData>?,
    var conferenceId: Int?,
    var conferenceSource: Int?,
    var conferenceType: Int?,
    var countyId: Int?,
    var county: String?,
    var endTime: String?,
    var personCount: Int?,
    var provinceId: Int?,
    var province: String?,
    var remark: String?,
    var skuId: Long?,
    var skuName: String?,
    var theme: String?
) {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode, toString and copy
     * ignore this and onlineLink, and a copy resets both to null.
     */
    var onlineChannel: String? = null
    var onlineLink: String? = null

    companion object {
        /**
         * Requires non-null province and city although the properties accept null. Sets
         * completionState and conferenceSource to 0 and other unlisted fields to null.
         */
        fun create(
            conferenceType: Int?,
            provinceId: Int?,
            cityId: Int?,
            countyId: Int?,
            province: String,
            city: String,
            county: String?,
            skuId: Long?,
            skuName: String?
        ): PostMeetingVo {
            return PostMeetingVo(
                isOnline = null, address = null, beginTime = null, city = city, cityId = cityId,
                completionState = 0, fileVos = null, conferenceId = null,
                conferenceSource = 0,
                conferenceType = conferenceType, countyId = countyId, county = county,
                endTime = null, personCount = null, provinceId = provinceId, province = province,
                remark = null, skuId = skuId, skuName = skuName, theme = null
            )
        }
    }
}
