/*
 * Plain record of one customer's vehicle, where every property is mutable and nullable.
 */
package com.velveno.base.bean

/**
 * The generated equals and hashCode compare all twelve properties, including the audit timestamps.
 */
data class CustomerCar(
    var bz: String?, // 备注
    var carInfo: String?, // 车辆信息
    var carNo: String?, // 车牌
    var companyId: Int?, // 公司id
    var createBy: String?,
    var createTime: String?,
    var customerId: Long?, // 客户信息id
    var delFlag: String?, // 是否删除
    var customerCarId: Long?, // 车辆信息id
    var tgsUserId: Int?,
    var updateBy: String?,
    var updateTime: String?
)
