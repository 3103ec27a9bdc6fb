/*
 * Holds one task list entry with region, visit and SKU fields, and implements MultiItemEntity so a
 * multi-type list adapter can choose a layout from itemType.
 */
package com.velveno.base.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.velveno.date.ResultVisitSkuData

data class ResultTaskListBeanData(
    var cityId: Any?,
    var cityName: String?,
    var companyId: Any?,
    var completionState: Int?,
    var countyId: Any?,
    var countyName: String?,
    var provinceId: Any?,
    var provinceName: String?,
    var secondTitle: String?,
    var taskSkus: List<ResultVisitSkuData>?,
    var tgsUserId: Any?,
    var visitId: Int?,
    var visitOrgName: String?,
    var visitSource: Int?,
    var visitType: Int?,
    var typeName:String,
    var changeFlag:String
): MultiItemEntity {
    /**
     * Gson fills itemType from the JSON key "type"; when that key is absent the value stays 0.
     */
    @SerializedName("type")
    override var itemType: Int = 0
}
