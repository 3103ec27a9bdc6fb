/*
 * Carries province, city, county, clinic and SKU ids, each of which may be null.
 */
package com.velveno.base.bean

data class SaveAefiBeanPre(
    var provinceId:Int?,
    var cityId:Int?,
    var countyId:Int?,
    var clinicId:Long?,
    var skuId:Long?
)
