/*
 * Holds one clinic record as an Android Parcelable so it can travel between components, with
 * scalar fields plus a nested Params and a list of TgsJurisdictionClinicSkuOpenVo items.
 * writeToParcel flattens the properties in constructor order, and CREATOR.createFromParcel reads
 * them back in that same order to rebuild the object. Nested objects are written inline by their
 * own writeToParcel and read back by their own CREATOR.
 */
package com.velveno.jurisdiction.bean

import android.os.Parcel
import android.os.Parcelable

data class TgsJurisdictionCdcClinic(
    var beginTime: String?,
    var clinicId: Int,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var endTime: String?,
    var filter: String?,
    var isRegister: Int,
    var jurisdictionCdcClinicId: String?,
    var jurisdictionCdcId: String?,
    var name: String?,
    var params: Params?,
    var remark: String?,
    var searchValue: String?,
    var tgsJurisdictionClinicSkuOpenVos: MutableList<TgsJurisdictionClinicSkuOpenVo>?,
    var updateBy: String?,
    var updateTime: String?,
    var skuNumber: Int,
    var openSkuNumber: Int,
    var type: Int?,
    var population: String?
) : Parcelable {

    /**
     * A Parcel stores no field names, so any property added, removed or reordered here must change
     * identically in createFromParcel, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(beginTime)
        parcel.writeInt(clinicId)
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(delFlag)
        parcel.writeString(endTime)
        parcel.writeString(filter)
        parcel.writeInt(isRegister)
        parcel.writeString(jurisdictionCdcClinicId)
        parcel.writeString(jurisdictionCdcId)
        parcel.writeString(name)
        // Params.CREATOR must consume exactly the bytes Params.writeToParcel produces, or the
        // reads that follow start mid-object.
        if (params == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            params!!.writeToParcel(parcel,flags)
        }
        parcel.writeString(remark)
        parcel.writeString(searchValue)
        // The list is laid out as flag, size, then each element inline: two items give 1, 2, item,
        // item. An empty list gives 1, 0 and reads back as an empty list rather than null.
        if (tgsJurisdictionClinicSkuOpenVos==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(tgsJurisdictionClinicSkuOpenVos!!.size)
            tgsJurisdictionClinicSkuOpenVos!!.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeInt(skuNumber)
        parcel.writeInt(openSkuNumber)
        // writeInt cannot take a null Int, so the nullable type needs the presence flag.
        if (type==null) parcel.writeInt(0)else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        parcel.writeString(population)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TgsJurisdictionCdcClinic> {
        override fun createFromParcel(parcel: Parcel): TgsJurisdictionCdcClinic {
            // Nullable values are preceded by an int flag: 0 means null
            return TgsJurisdictionCdcClinic(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0)null else Params.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0)null else mutableListOf<TgsJurisdictionClinicSkuOpenVo>().apply{
                    // The size follows the flag, matching the order written in writeToParcel.
                    val count = parcel.readInt()
                    for (index in 0 until count){
                        add(TgsJurisdictionClinicSkuOpenVo.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt()==0)null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TgsJurisdictionCdcClinic?> {
            return arrayOfNulls(size)
        }
    }


}
