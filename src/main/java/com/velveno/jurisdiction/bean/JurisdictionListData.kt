/*
 * Holds one jurisdiction record from a list, with its counts, a nested Params and two child lists,
 * and flattens it to an Android Parcel and back. writeToParcel writes the fields in declaration
 * order, and CREATOR.createFromParcel reads them in exactly that order, so the two methods must
 * change together: adding, removing or reordering a field misaligns every later read. Nullable
 * Ints, Params and the lists are each written as a presence marker followed by the value. Strings
 * rely on Parcel's own null handling, and non-null Ints such as clinicNumber are written bare.
 * Nested items delegate to their own writeToParcel and CREATOR.
 */
package com.velveno.jurisdiction.bean

import android.os.Parcel
import android.os.Parcelable

/**辖区列表*/
data class JurisdictionListData(
    var area: String?,
    var beginTime: String?,
    var cdcCatagory: Int?,
    var cdcId: Int?,
    var cdcName: String?,
    var clinicNumber: Int,
    var companyId: Int?,
    var countyId: Int?,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var endTime: String?,
    var filter: String?,
    var gdp: String?,
    var jurisdictionCdcId: String?,
    var openClinicNumber: Int,
    var openSkuNumber: Int,
    var params: Params?,
    var population: String?,
    var remark: String?,
    var searchValue: String?,
    var skuNumber: Int,
    var tgsJurisdictionCdcClinics: List<TgsJurisdictionCdcClinic>?,
    var tgsJurisdictionCdcOpenVos: List<TgsJurisdictionCdcOpenVo>?,
    var updateBy: String?,
    var updateTime: String?,
    var userId: Int?,
    var year: String?
) : Parcelable {

    /**
     * Returns 0, declaring that the flattened form holds no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeString(beginTime)
        // Example: a cdcCatagory of 7 writes 1 then 7, while null writes a single 0, so the reader
        // consumes one or two ints depending on the marker.
        if (cdcCatagory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cdcCatagory!!)
        }
        if (cdcId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cdcId!!)
        }
        parcel.writeString(cdcName)
        parcel.writeInt(clinicNumber)
        if (companyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(companyId!!)
        }
        if (countyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(countyId!!)
        }
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(delFlag)
        parcel.writeString(endTime)
        parcel.writeString(filter)
        parcel.writeString(gdp)
        parcel.writeString(jurisdictionCdcId)
        parcel.writeInt(openClinicNumber)
        parcel.writeInt(openSkuNumber)
        // Params writes its own fields straight into this parcel after the marker, so
        // Params.CREATOR must read back exactly what its writeToParcel emits.
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            params!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(population)
        parcel.writeString(remark)
        parcel.writeString(searchValue)
        parcel.writeInt(skuNumber)
        // A non-null list is written as marker 1, its size, then each element in order. An empty
        // list gives 1, 0 and no elements, which reads back as an empty list rather than null.
        if (tgsJurisdictionCdcClinics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val cdcClinics = tgsJurisdictionCdcClinics
            cdcClinics?.size?.let { parcel.writeInt(it) }
            for (cdcClinic in cdcClinics!!){
                cdcClinic.writeToParcel(parcel,flags)
            }
        }
        // Uses the same marker, size and elements layout as the clinic list above.
        if (tgsJurisdictionCdcOpenVos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val vo = tgsJurisdictionCdcOpenVos
            vo?.size?.let { parcel.writeInt(it) }
            for (opVo in vo!!){
                opVo.writeToParcel(parcel,flags)
            }
        }
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userId!!)
        }
        // year is the last value written, and createFromParcel ends on the same field.
        parcel.writeString(year)
    }

    /**
     * The companion is named CREATOR so the Android Parcelable mechanism can find the factory for
     * this type.
     */
    companion object CREATOR : Parcelable.Creator<JurisdictionListData> {
        override fun createFromParcel(parcel: Parcel): JurisdictionListData {
            val area = parcel.readString()
            val beginTime = parcel.readString()
            // nullable values are preceded by a presence flag (0 = null)
            val cdcCatagory:Int? = if (parcel.readInt() == 0) null else parcel.readInt()
            val cdcId :Int?= if (parcel.readInt() == 0) null else parcel.readInt()
            val cdcName = parcel.readString()
            val clinicNumber = parcel.readInt()
            val companyId :Int?= if (parcel.readInt() == 0) null else parcel.readInt()
            val countyId :Int?= if (parcel.readInt() == 0) null else parcel.readInt()
            val createBy = parcel.readString()
            val createTime = parcel.readString()
            val delFlag = parcel.readString()
            val endTime = parcel.readString()
            val filter = parcel.readString()
            val gdp = parcel.readString()
            val jurisdictionCdcId = parcel.readString()
            val openClinicNumber = parcel.readInt()
            val openSkuNumber = parcel.readInt()
            // The marker decides whether Params.CREATOR is invoked; calling it without checking
            // the marker would misalign every following field.
            val params:Params? = if (parcel.readInt() == 0) null else Params.CREATOR.createFromParcel(parcel)
            val population = parcel.readString()
            val remark = parcel.readString()
            val searchValue = parcel.readString()
            val skuNumber = parcel.readInt()
            // The size read here presizes the ArrayList and bounds the loop; for a list of 3
            // clinics the parcel holds 1, 3, then three clinic records.
            val clinics :ArrayList<TgsJurisdictionCdcClinic>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<TgsJurisdictionCdcClinic>(size)
                for (i in 0 until size) {
                    list.add(TgsJurisdictionCdcClinic.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val cdcOpenVos :ArrayList<TgsJurisdictionCdcOpenVo>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<TgsJurisdictionCdcOpenVo>(size)
                for (i in 0 until size) {
                    list.add(TgsJurisdictionCdcOpenVo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val updateBy = parcel.readString()
            val updateTime = parcel.readString()
            val userId :Int?= if (parcel.readInt() == 0) null else parcel.readInt()
            val year = parcel.readString()
            // Arguments are positional and follow the constructor's declaration order, which
            // matches the read order.
            return JurisdictionListData(
                area, beginTime, cdcCatagory, cdcId, cdcName, clinicNumber
                , companyId, countyId, createBy, createTime, delFlag, endTime
                , filter, gdp, jurisdictionCdcId, openClinicNumber
                , openSkuNumber, params, population, remark, searchValue, skuNumber
                , clinics, cdcOpenVos, updateBy, updateTime, userId, year
            )
        }

        /**
         * Allocates an array of nulls of the requested size for Parcel's array support.
         */
        override fun newArray(size: Int): Array<JurisdictionListData?> {
            return arrayOfNulls(size)
        }
    }
}
