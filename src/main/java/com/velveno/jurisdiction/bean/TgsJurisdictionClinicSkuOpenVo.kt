/*
 * Carries a clinic's open or stopped state for one vaccine SKU as a Parcelable, with its fields
 * round-tripping in the fixed order isOpen, skuId, vaccineName.
 */
package com.velveno.jurisdiction.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 门诊疫苗跟第二类疫苗开通关联体(JurisdictionClinicSkuOpen)实体类
 */
data class TgsJurisdictionClinicSkuOpenVo(
    /**
     * 开通, 停用状态
     */
    var isOpen: Int?,
    /**
     * 疫苗id
     */
    var skuId: Int?,
    /**
     * 疫苗名字
     */
    var vaccineName: String?

) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Here isOpen is nullable, so it gets a 0/1 presence flag: isOpen = 1 writes 1 then 1,
        // while null writes only 0.
        if (isOpen == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isOpen!!)
        }
        if (skuId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(skuId!!)
        }
        parcel.writeString(vaccineName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR lets Parcel readers rebuild instances through the Parcel constructor, and newArray
     * supplies null-filled arrays.
     */
    companion object CREATOR : Parcelable.Creator<TgsJurisdictionClinicSkuOpenVo> {
        override fun createFromParcel(parcel: Parcel): TgsJurisdictionClinicSkuOpenVo {
            return TgsJurisdictionClinicSkuOpenVo(parcel)
        }

        override fun newArray(size: Int): Array<TgsJurisdictionClinicSkuOpenVo?> {
            return arrayOfNulls(size)
        }
    }
}
