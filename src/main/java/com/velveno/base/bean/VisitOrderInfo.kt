package com.velveno.base.bean

import java.util.ArrayList

/**
 *    Desc： 商户拜访产品bean
 */
data class VisitOrderInfo(var skuId: String, var sku: String,
                     var mfrsId: Long, var mfrsName: String,var visitId: String,
                     var price: String, var number: String, var visitOrderList: ArrayList<VisitOrderInfo>)
