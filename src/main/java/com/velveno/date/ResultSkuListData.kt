/*
 * Holds one SKU record's names, dosage, pack and unit; only vaccineSkuName must be non-null.
 */
package com.velveno.date

data class ResultSkuListData(

    var commonName: String?,
    var dosage: String?,
    var pack: String?,
    var shortName: String?,
    var skuId: Any?,
    var skuName: Any?,
    var specUnit: String?,
    var vaccineSkuId: Int?,
    var vaccineSkuName: String
)
