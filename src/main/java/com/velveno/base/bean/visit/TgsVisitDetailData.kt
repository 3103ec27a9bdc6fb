/*
 * Carries one visit detail record: objective, result, vaccine name, open flag, two picture lists
 * and competitor SKU entries.
 */
package com.velveno.base.bean.visit

import com.velveno.date.Params
import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.PicArr

/**
 * Most fields are nullable and many are typed Any?, so their values stay untyped; only the
 * competitor list is non-null and must be passed when constructing.
 */
data class TgsVisitDetailData(
    var beginTime: Any?,
    var companyId: Any?,
    var createBy: Any?,
    var createTime: Any?,
    var delFlag: Any?,
    var endTime: Any?,
    var filter: Any?,
    var isOpen: Int?,
    var params: Params?,
    var pictures: List<PicArr>?,
    var remark: Any?,
    var searchValue: Any?,
    var skuId: Any?,
    var tgsUserId: Any?,

    var tgsVisitPics: List<PicArr>?,

    var updateBy: Any?,
    var updateTime: Any?,
    var vaccineName: String?,
    var visitDetailId: Any?,
    var visitId: Any?,
    var visitObjective: String?,
    var visitResult: String?,
    var tgsVisitCompetitors: MutableList<ResultSkuVData>,
)
