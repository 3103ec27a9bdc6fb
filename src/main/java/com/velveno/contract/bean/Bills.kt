package com.velveno.contract.bean

//订单发票数据类Bills
data class Bills(
    var orderBillId:Long,
    var billNo: Int,
    var billCode:String,
    var billDate:String,
    var billUrl:String
)
