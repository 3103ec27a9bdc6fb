package com.velveno.base.bean

import com.velveno.base.view.IWheelEntity

/**
 * Nests itself through userClinicList, so leaves need an empty list. A cycle would make hashCode
 * and toString recurse forever.
 */
data class AefiUserClinicBean(
    var clinicId: Long,
    var clinicName: String,
    var skuId: Long,
    var sku: String,
    var userClinicList: ArrayList<AefiUserClinicBean>
) : IWheelEntity {
    /** A clinic shows its name; one of its SKU rows (no rows below it) shows the SKU. */
    override fun getWheelText(): String = if (userClinicList.isNullOrEmpty() && !sku.isNullOrEmpty()) sku else clinicName
}
