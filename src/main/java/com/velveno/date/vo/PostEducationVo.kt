/*
 * Holds an education activity record to be posted, with location, SKU, online flags and optional
 * detail fields. The factory fills only the required fields and leaves the optional details null,
 * which callers can set later through the mutable properties.
 */
package com.velveno.date.vo

import com.velveno.date.PeopleDirectores

data class PostEducationVo(
        var educationSource: String,         //教育来源
        var educationType: Int,      //教育类型id
        var areaName: String,        //开展活动所在的区域全称
        var provinceId: String,      //开展活动所在的省级id
        var cityId: String,
        var countyId: String,
        var skuId: String,
        var skuName: String,
        var beginTime: String?,
        var endTime: String?,
        var address: String?,
        var publicityDirector: String?,
        var theme: String?,
        var completionState: String?,
        var fileVos: ArrayList<FileVos>?,
        var link :String?,
        var media :String?,
        var mediaAccount : String?,
        var playbackNumber :String?,
        var readNumber :String?,
        var releaseTime : String?,
        var title : String?,
        var isOnline : Int,
        var name : String?,
        var onlineTypeId : Int?) {
        /**
         * Declared in the body rather than the constructor, so the generated equals, hashCode,
         * toString and copy ignore it; it starts null.
         */
        var publicityDirectors: List<PeopleDirectores>? = null
    companion object {
        fun create(educationSource: String,
                   educationType: Int,
                   areaName: String,
                   provinceId: String,
                   cityId: String,
                   countyId: String,
                   skuId: String,
                   skuName: String, isOnline: Int, name: String?, onlineTypeId: Int?): PostEducationVo {
            // Passes the eleven arguments in constructor order and null for all fourteen nullable
            // fields from beginTime through title, so the positional order must match the
            // constructor exactly.
            return PostEducationVo(educationSource, educationType, areaName, provinceId, cityId, countyId, skuId, skuName, null,
                    null, null, null, null, null, null,null,null,null, null, null, null, null,isOnline,name,onlineTypeId)

        }

    }

}
