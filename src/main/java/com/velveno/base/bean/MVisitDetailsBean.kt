/*
 * Holds one visit's id with four optional lists of detail records; the companion factory builds an
 * instance that carries only the id.
 */
package com.velveno.base.bean

data class MVisitDetailsBean(
    var visitId: Int,
    var visitBackmoneyList: ArrayList<VisitBackInfoChildBean>?,// 回款信息列表
    var visitOrderList: ArrayList<VisitOrderInfoChildBean>?,//订单信息列表
    var visitStockList: ArrayList<VisitStockInfoChildBean>?,//库存信息列表
    var competitorList: ArrayList<VisitCompetitorInfoChildBean>?//竞品信息列表
) {
    companion object {
        fun create(visitId: Int): MVisitDetailsBean {
            // All four lists start as null, so callers must null-check them before use.
            return MVisitDetailsBean(visitId, null, null, null, null)
        }
    }
}
