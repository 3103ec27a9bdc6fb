/*
 * Holds one SKU record with audit and filter fields and shows it as a wheel entry.
 */
package com.velveno.census.bean

import com.velveno.base.view.IWheelEntity

data class ResultSku(
    var searchValue: String?,
    var createBy: String?,
    var createTime: String?,
    var updateBy: String?,
    var updateTime: String?,
    var remark: String?,
    var delFlag: String?,
    var params: Params?,
    var beginTime: String?,
    var endTime: String?,
    var filter: String?,

    var skuId: Int?,
    var sku: String?,
    var mfrsId: String?,
    val mfrsName: String?


) : IWheelEntity {
    override fun getWheelText(): String {
        // A null sku shows the fixed fallback label; an entry built by create always shows its own
        // sku text.
        return sku?:"全部SKU"
    }

    companion object {
        /**
         * Builds an entry from only the id and SKU text; every other field is passed as null, in
         * constructor order.
         */
        fun create(skuId: Int, sku: String): ResultSku {
            return ResultSku(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                skuId,
                sku,
                null,
                null
            )
        }
    }
}
