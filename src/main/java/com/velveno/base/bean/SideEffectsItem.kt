/*
 * Holds one vaccination side-effect record, with audit fields, product and clinic references,
 * contact details, reaction text and a picture list, as a mutable data class.
 */
package com.velveno.base.bean

import com.velveno.date.vo.PicArr

/**
 * Every property is a constructor var with no default, so callers must pass all of them; the
 * generated equals and hashCode use every property, so changing one changes the hash.
 */
data class SideEffectsItem(
    var createBy: String,
    var createTime: String,
    var updateBy: String,
    var updateTime: String,
    var delFlag: String,
    var abnormalReactionId: Long,
    var mfrsId: Long,
    var mfrsName: String,
    var skuId: Long,
    var skuName: String,
    var productionBatch: String,
    var clinicId: Long,
    var clinicName: String,
    var vaccinationDate: String,
    var vaccinationName: String,
    var age: Int,
    var linkMan: String,
    var relationship: String,
    var phone: String,
    var systemicReaction: String,
    var localReaction: String,
    var remark: String,
    var companyId: Long,
    var pictureList: ArrayList<PicArr>,
    var userId: Long,
)
