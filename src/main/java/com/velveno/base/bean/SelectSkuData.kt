/*
 * Holds one SKU entry; filledData sets sortLetters from skuName's first pinyin letter, else "#".
 */
package com.velveno.base.bean

data class SelectSkuData(
    var skuId: Int?,
    var skuName: String?,
    var sortLetters: String,
)
