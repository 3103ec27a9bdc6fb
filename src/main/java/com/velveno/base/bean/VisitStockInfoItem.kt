/*
 * Describes one inventory item: its ids, SKU code, manufacturer, current stock, and inbound and
 * outbound quantities with their times. Every property is a non-null String, ids and counts
 * included, so arithmetic or date handling needs parsing first.
 */
package com.velveno.base.bean

data class VisitStockInfoItem (
    /**
     * 库存商品id
     */
    var inventoryId:String,
    /**
     * 货品ID
     */
    var skuId:String,
    /**
     * 货品代码
     */
    var sku:String,
    /**
     * 制造商ID
     */
    var mfrsId:String,
    /**
     * 制造商
     */
    var mfrsName:String,
    /**
     * 库存
     */
    var number:String,
    /**
     * 入库数量
     */
    var warehousingNumber:String,
    /**
     * 入库时间
     */
    var warehousingTime:String,
    /**
     * 出库数量
     */
    var retrievalNumber:String,
    /**
     * 出库时间
     */
    var retrievalTime:String,
    var validity:String
)
