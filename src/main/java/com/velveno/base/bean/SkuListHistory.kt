/*
 * Pairs a SKU's id and name with its optional SkuDetail, parceled by @Parcelize.
 */
package com.velveno.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SkuListHistory(
    var skuDetail: SkuDetail?,
    var skuId: Long,//sku库SKUid
    var sku: String?//SKU名稱
) : Parcelable {

    companion object {
        fun create() {}
    }
}
