package com.velveno.base.bean

/**
 * 疫苗SKU信息实体
 */
data class VaccineSkuVO(
    //疫苗SKU名称
    var vaccineSkuName: String,
    //疫苗SKU编码
    var vaccineSkuId: Int?
)
