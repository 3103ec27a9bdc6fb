/*
 * Holds one customer record as mutable, nullable properties, with a factory that builds an
 * instance from a CustomerDTO by reading each same-named property and passing it, in declaration
 * order, to the constructor. Being a data class, equality, hashing, toString, copy and component
 * functions all cover every constructor property.
 */
package com.velveno.base.bean

/**
 * Every property is a nullable var, so a record can be built with any field absent and edited
 * afterwards; componentN numbering follows this parameter order, so reordering parameters changes
 * destructuring results.
 */
data class CustomerDTOVo(
    var address: String?,
    var areaArr: String?,
    var birthday: String?,
    var birthdayString: String?,
    var birthdayType: String?,
    var book: String?,
    var bz: String?,
    var cityId: Int?,
    var companyId: Int?,
    var countyId: Int?,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var drink: String?,
    var education: String?,
    var graduate: String?,
    var height: String?,
    var hobby: String?,
    var customerId: Long?,
    var mobile: String?,
    var name: String?,
    var orgCityId: Int?,
    var orgCountyId: Int?,
    var orgOldName: String?,
    var orgProvinceId: Int?,
    var orgWorkBegin: String?,
    var orgWorkEnd: String?,
    var personality: String?,
    var provinceId: Int?,
    var qq: String?,
    var sex: String?,
    var smoke: String?,
    var sports: String?,
    var tgsUserId: Int?,
    var updateBy: String?,
    var updateTime: String?,
    var weChat: String?,
    var weight: String?,
    var cityName: String?,
    var countyName: String?,
    var provinceName: String?
) {
    companion object {
        /**
         * Arguments are positional, so their order must track the constructor exactly; swapping
         * two same-typed fields such as mobile and name would still compile yet store values in
         * the wrong properties.
         */
        fun copyByNewObject(bean: CustomerDTO): CustomerDTOVo {
            // No defaults or checks are applied: a null in the source stays null here, and no
            // field is converted or trimmed.
            return CustomerDTOVo(
                bean.address,
                bean.areaArr,
                bean.birthday,
                bean.birthdayString,
                bean.birthdayType,
                bean.book,
                bean.bz,
                bean.cityId,
                bean.companyId,
                bean.countyId,
                bean.createBy,
                bean.createTime,
                bean.delFlag,
                bean.drink,
                bean.education,
                bean.graduate,
                bean.height,
                bean.hobby,
                bean.customerId,
                bean.mobile,
                bean.name,
                bean.orgCityId,
                bean.orgCountyId,
                bean.orgOldName,
                bean.orgProvinceId,
                bean.orgWorkBegin,
                bean.orgWorkEnd,
                bean.personality,
                bean.provinceId,
                bean.qq,
                bean.sex,
                bean.smoke,
                bean.sports,
                bean.tgsUserId,
                bean.updateBy,
                bean.updateTime,
                bean.weChat,
                bean.weight,
                bean.cityName,
                bean.countyName,
                bean.provinceName
            )
        }
    }
}
