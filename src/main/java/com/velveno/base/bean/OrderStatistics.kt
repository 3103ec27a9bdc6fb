package com.velveno.base.bean

/**
 * Every field is nullable, so callers must handle null counts. backCount and totalCount are Double
 * while the other counts are Long.
 */
data class OrderStatistics (
    var areaId:Long?, //县区id
    var countyName:String?, //县区名称
    var vaccineSkuId:Long?, //商品id
    var vaccineSkuName:String?, //商品名称
    var userId:Long?	,//	登录用户id
    var applyCount:Long?, //	申报个数
    var arrivalCount:Long?,	// 到货通知到货个数
    var backCount:Double?, //	订单驳回个数
    var totalCount:Double?, //拟申
    var noBackCount:Long?, //	未审核个数
    var totalAmount:Double?, //	订单总剂数
    var contractCount:Long?, //	合同订单个数
    var companyId:Long?	,//生产厂商id
    var noShipCount:Long?, //	未发货个数
    var unitName:String?, //	单位
    var beginTime:String?, //查询时间
    var endTime:String? //	查询时间
)
