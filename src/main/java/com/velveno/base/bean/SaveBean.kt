/*
 * Holds one person's profile as a single mutable record: birthday, education, body and habit
 * details, contact handles, home region ids and names, employer and organization fields, time
 * fields and creator/updater fields. It only carries data and has no behavior of its own beyond
 * what a Kotlin data class generates. Fields typed Any? accept a value of any type, so callers
 * must check or cast them when reading.
 */
package com.velveno.base.bean

import com.velveno.date.Params

/**
 * Every property is a nullable var with no default, so a caller must pass all of them to the
 * constructor. The generated equals, hashCode and copy use all of them. Changing a field after the
 * object is stored in a hash-based set or map changes its hash code.
 */
data class SaveBean(
    // 地址
    var address: String?,

    var areaArr:String?,
    var beginTime: Any?,
    var birthday: Any?,
    // 出生日期
    var birthdayString: String?,
    // 生日类型
    var birthdayType: String?,
    var book: String?,
    // 备注
    var bz: String?,
    var cityId: Int?,
    var cityName: Any?,
    var companyId: Int?,
    var countyId: Int?,
    var countyName: Any?,
    // 创建人
    var createBy: String?,

    var createTime: String?,
    var customerId: Long?,
    // 客户车辆ID
    var customerCarId: Long?,

    var delFlag: Any?,

    // 喝酒 饮酒习惯
    var drink:  Any?,
    //学历
    var education: String?,
    var endTime: Any?,

    var filter: Any?,
    //毕业院校
    var graduate: String?,
    //身高
    var height: String?,
    //爱好
    var hobby: String?,
    //手机号
    var mobile: String?,
    //名称
    var name: String?,

    var orgAddress: String?,
    var orgCityId: Any?,
    var orgCityName: Any?,
    var orgCountyId: Any?,
    var orgCountyName: Any?,
    var orgId: Any?,
    //公司名称
    var orgName: String?,

    var orgOffice: String?,
    var orgOldName: Any?,
    var orgPosition: Any?,
    var orgProvinceId: Any?,
    var orgProvinceName: Any?,

    var orgType: Any?,
    var orgWork: Any?,
    var orgWorkBegin: Any?,
    var orgWorkEnd: Any?,
    var params: Params?,

    //个性
    var personality: String?,

    var provinceId: Int?,
    var provinceName: Any?,
    //qq号
    var qq: String?,

    var remark: Any?,
    var searchValue: Any?,

    //性别
    var sex: String?,
    //吸烟习惯
    var smoke: String?,
    //运动习惯
    var sports: String?,

    var status: Any?,
    var tgsUserId: Int?,
    var updateBy: String?,
    var updateTime: String?,
    //微信号
    var weChat: String?,
    //体重
    var weight: String?
)
