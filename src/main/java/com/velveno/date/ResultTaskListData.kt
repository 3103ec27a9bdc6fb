/*
 * Plain data holder for one task record: location IDs and names, a SKU list, completion state and
 * type fields. Every field is nullable except type, typeName and changeFlag.
 */
package com.velveno.date

data class ResultTaskListData(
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
    var type: Int,
    var visitId: Int?,
    var visitOrgName: String?,
    var visitSource: Int?,
    var visitType: Int?,
    var typeName: String,
    var changeFlag: String
)
