/*
 * Carries one SKU's upload ids, name and status across Parcel boundaries by hand, writing and
 * reading six fields in one fixed order.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class SkuListBean(
    var clinicUploadSkuId: String?,
    var cdcUploadSkuId: String?,
    var cdcUploadId: String?,
    var skuId: Long,//sku库SKUid
    var skuName: String?,//SKU名稱
    var skuStatus: Int//sku状态
) : Parcelable {
    /**
     * Order must mirror writeToParcel: three strings, long, string, int; adding a field means
     * changing both sides together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clinicUploadSkuId)
        parcel.writeString(cdcUploadSkuId)
        parcel.writeString(cdcUploadId)
        parcel.writeLong(skuId)
        parcel.writeString(skuName)
        parcel.writeInt(skuStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild instances; newArray returns arrays filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<SkuListBean> {
        override fun createFromParcel(parcel: Parcel): SkuListBean {
            return SkuListBean(parcel)
        }

        override fun newArray(size: Int): Array<SkuListBean?> {
            return arrayOfNulls(size)
        }
    }
}
