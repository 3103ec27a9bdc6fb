/*
 * Holds one SKU tied to a disease, manufacturer and visit, and parcels it by hand, so
 * writeToParcel and the Parcel constructor must keep one field order.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class SkuList(
    var diseaseName: String?,
    var diseaseId: Long,    //疾病id
    var skuId: Long,//sku库SKUid
    var sku: String?,//SKU名稱
    var mfrsId: Long,
    var mfrsName: String?,
    var isEdit: Boolean = false,//是否可编辑
    var visitId: Long
) : Parcelable {
    /**
     * Reads in exactly the write order; isEdit comes back from one byte, any nonzero value meaning
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(diseaseName)
        parcel.writeLong(diseaseId)
        parcel.writeLong(skuId)
        parcel.writeString(sku)
        parcel.writeLong(mfrsId)
        parcel.writeString(mfrsName)
        // Boolean goes out as byte 1 or 0 to match the byte read in the constructor.
        parcel.writeByte(if (isEdit) 1 else 0)
        parcel.writeLong(visitId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild SkuList objects and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SkuList> {
        override fun createFromParcel(parcel: Parcel): SkuList {
            return SkuList(parcel)
        }

        override fun newArray(size: Int): Array<SkuList?> {
            return arrayOfNulls(size)
        }
    }
}
