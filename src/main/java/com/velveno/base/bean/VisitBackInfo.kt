package com.velveno.base.bean

import java.util.ArrayList

/**
 * 拜访回款信息
 */
data class VisitBackInfo(
    var skuId: String,
    var sku: String,
    var mfrsId: Long,
    var mfrsName: String,
    var visitId: Long,
    var backNumber: String,
    var backTime: String,
    var visitBackMoneyList: ArrayList<VisitBackInfo>
)
