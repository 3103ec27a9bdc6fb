package com.velveno.base.bean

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
)
