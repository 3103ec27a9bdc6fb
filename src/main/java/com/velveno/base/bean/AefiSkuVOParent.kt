package com.velveno.base.bean

// 上层数据
data class AefiSkuVOParent(
    var mfrsId: Long,// 厂家id
    var mfrsName: String,// 厂家名字
    var skuSpecsVO: ArrayList<AefiSkuVO>// sku
)
