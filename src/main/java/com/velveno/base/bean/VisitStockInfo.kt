package com.velveno.base.bean

import java.util.ArrayList

/**
 * @description: 拜访库存
 * */
data class VisitStockInfo(
    var skuId: Long,
    var sku: String,
    var mfrsId: Long,
    var mfrsName: String,
    var visitId: Long,
    var number: String,
    var visitStockDetailList: ArrayList<VisitStockInfoItem>
)
