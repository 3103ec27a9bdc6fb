/*
 * Mutable data class holding one record as 30 constructor fields, each nullable except the picture
 * list; the companion factory yields a blank instance that callers fill in field by field.
 */
package com.velveno.base.bean

import com.velveno.date.vo.PicArr

/**
 * As a data class, equals and hashCode cover all 30 fields, and copy shares the same pictureList
 * object rather than a new list.
 */
data class SideEffects(
    // 性别
    var sex: String?,
    //不良反应主键
    var abnormalReactionId: Long?,
    //年龄
    var age: Int?,
    //诊所id
    var clinicId: Long?,
    //受种者
    var pcdName: String?,
    //诊所名称
    var clinicName: String?,
    //所属机构ID
    var companyId: Long?,
    //创建人
    var createBy: String?,
    //创建时间
    var createTime: String?,
    //删除标志
    var delFlag: String?,
    //联系人姓名
    var linkMan: String?,
    //局部反应
    var localReaction: String?,
    //上报厂商ID
    var mfrsId: Long?,
    //上报厂商名称
    var mfrsName: String?,
    //联系电话
    var phone: String?,
    //接种照片集合
    var pictureList: ArrayList<PicArr>,
    //疫苗批号
    var productionBatch: String?,
    //与受种者关系
    var relationship: Int?,
    //备注
    var remark: String?,
    //疫苗id
    var skuId: Long?,
    //疫苗名称
    var skuName: String?,
    //系统性反应
    var systemicReaction: String?,
    //修改人
    var updateBy: String?,
    //修改时间
    var updateTime: String?,
    //受种者id
    var userId: Long?,
    //接种日期
    var vaccinationDate: String?,
    //接种名称
    var vaccinationName: String?,
    var provinceId: Int?,
    var cityId: Int?,
    var countyId: Int?

){
    companion object{
        fun create(): SideEffects {
            // Arguments are positional: fifteen nulls, the empty list in the sixteenth slot for
            // pictureList, then fourteen nulls, so adding or reordering a parameter means updating
            // this call.
            return SideEffects(null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,
                arrayListOf(),null,null,null,null,null,null,null,null,null,null, null, null, null, null)
        }
    }
}
