/*
 * Holds one record as a mutable Kotlin data class: location, time, organisation and audit fields,
 * mostly nullable strings and ints, plus a list of FileVos and a Params. Only educationSource,
 * educationType and fileVos are non-null, so every construction must supply them.
 */
package com.velveno.date

import com.velveno.date.vo.FileVos

/**
 * Because publicityDirectors is declared in the body rather than the constructor, the generated
 * equals, hashCode, toString, copy and componentN functions ignore it, and a copy starts with it
 * null. cityName, countyName and provinceName are typed Any?, so readers must check the actual
 * type before using them as text.
 */
data class ResultEductionData(

    /**
     * 详细地点
     */
    var address: String?,

    /**
     * 所属区域名称
     */
    var areaName: String?,

    /**
     * 开始时间
     */
    var beginTime: String?,

    /**
     * 市id
     */
    var cityId: Int?,

    /**
     * 市name
     */
    var cityName: Any?,

    var completionState: Int?,

    /**
     * 县id
     */
    var countyId: Int?,

    /**
     * 县name
     */
    var countyName: Any?,

    /**
     * 创建者
     */
    var createBy: String?,

    /**
     * 创建时间
     */
    var createTime: String?,

    /**
     * 删除标志
     */
    var delFlag: String?,

    var educationId: Int?,

    var educationSource: Int,

    var isOnline: String?,

    var educationType: Int,

    var educationTypeName: String?,

    /**
     * 结束时间
     */
    var endTime: String?,


    /**
     * 文件列表
     */
    var fileVos: List<FileVos>,


    var filter: Any?,

    var link: String?,

    var media: String?,

    var mediaAccount: String?,

    /**
     * 组织ID
     */
    var orgId: Int?,


    var params: Params?,

    /**
     * 回放人数
     */
    var playbackNumber: String?,

    /**
     * 省id
     */
    var provinceId: Int?,

    /**
     * 省name
     */
    var provinceName: Any?,


    var publicityDirector: String?,

    /**
     *阅读人数
     */
    var readNumber: String?,

    var releaseTime: String?,

    var remark: String?,

    var searchValue: Any?,


    /**
     * 活动id
     */
    var skuId: Int?,

    /**
     * 活动subject
     */
    var skuName: String?,

    /**
     * 指导人Id
     */
    var tgsUserId: Int?,

    /**
     * 教育主题
     */
    var theme: String?,

    /**
     * 标题
     */
    var title: String?,

    /**
     * 修改者
     */
    var updateBy: String?,

    /**
     * 更新时间
     */
    var updateTime: String?

) {

    /**
     * 参加的人
     */
    var publicityDirectors: List<PeopleDirectores>? = null
}
