/*
 * Mutable holder for one AEFI item, with no behaviour beyond data-class equality.
 */
package com.velveno.base.bean

data class AEFIItemBean(
    var aefiId: Long,
    var sku: String,
    var picUrl: String,
    var state: Int,
    var nickName: String,
    var clinicName: String
)
