/*
 * Holds one record of region, contact, count and list fields and carries it between Android
 * components through the Parcel mechanism. The secondary constructor rebuilds an instance by
 * reading the Parcel in exactly the order that writeToParcel writes it, and the CREATOR companion
 * exposes that constructor to the framework. Both nested lists go over the wire as an int count
 * followed by their elements, but in two different element formats, so each read loop must match
 * its write loop. equals, hashCode and toString are written out by hand over all twenty-five
 * properties, so any property added to the constructor must be added to them too.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Properties are mutable, so an instance kept in a hash-based collection can no longer be found
 * there after any property used by hashCode changes.
 */
data class DisseaseBean(
    var createBy: String ?,
    var createTime: String ?,
    var updateBy: String ?,
    var updateTime: String ?,
    var delFlag: String ?,
    var cdcUpload: String ?,
    var cdcId: Long,
    var cdcName: String ?,
    var region: String ?,
    var companyId: Long,
    var linkman: String ?,
    var phone: String ?,
    var years: String ?,
    var provinceId: String ?,
    var cityId: String ?,
    var countyId: String ?,
    var skuList: String ?,
    var skuVoList: ArrayList<SkuVoListBean>,
    var clinicList: ArrayList<ClinicListBean>,
    var address: String ?,
    var peopleNo: String ?,
    var gdp: String ?,
    var skuCount: Long,
    var skuCountAll: Long,
    var userId: String ?,
):Parcelable {
    /**
     * Each read must line up with the matching write in writeToParcel; reordering, adding or
     * dropping a single field shifts every later value and corrupts the whole object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        arrayListOf<SkuVoListBean>().apply {
            // The count written by writeToParcel sets how many elements follow; a count of 0 gives
            // an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                // Elements carry no class header because writeToParcel writes them with the
                // element's own writeToParcel, so they are read straight through the SkuVoListBean
                // creator.
                add(SkuVoListBean.createFromParcel(parcel))
            }
        },
        arrayListOf<ClinicListBean>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                // readParcelable reads the class name that writeParcelable put first and resolves
                // it with this class loader; a null entry throws here because of the non-null
                // assertion.
                add(parcel.readParcelable(DisseaseBean::class.java.classLoader)!!)
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property; the two lists are equal only when they hold equal
     * elements in the same order.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is DisseaseBean) return false

        if (createBy != other.createBy) return false
        if (createTime != other.createTime) return false
        if (updateBy != other.updateBy) return false
        if (updateTime != other.updateTime) return false
        if (delFlag != other.delFlag) return false
        if (cdcUpload != other.cdcUpload) return false
        if (cdcId != other.cdcId) return false
        if (cdcName != other.cdcName) return false
        if (region != other.region) return false
        if (companyId != other.companyId) return false
        if (linkman != other.linkman) return false
        if (phone != other.phone) return false
        if (years != other.years) return false
        if (provinceId != other.provinceId) return false
        if (cityId != other.cityId) return false
        if (countyId != other.countyId) return false
        if (skuList != other.skuList) return false
        if (skuVoList != other.skuVoList) return false
        if (clinicList != other.clinicList) return false
        if (address != other.address) return false
        if (peopleNo != other.peopleNo) return false
        if (gdp != other.gdp) return false
        if (skuCount != other.skuCount) return false
        if (skuCountAll != other.skuCountAll) return false
        if (userId != other.userId) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value returns 0 for null, so a null createBy does not
        // throw. Each later step multiplies by 31 and adds the next field's hash, so field order
        // affects the result.
        var result = createBy.hashCode()
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (updateBy?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (delFlag?.hashCode() ?: 0)
        result = 31 * result + (cdcUpload?.hashCode() ?: 0)
        result = 31 * result + cdcId.hashCode()
        result = 31 * result + (cdcName?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + companyId.hashCode()
        result = 31 * result + (linkman?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (years?.hashCode() ?: 0)
        result = 31 * result + (provinceId?.hashCode() ?: 0)
        result = 31 * result + (cityId?.hashCode() ?: 0)
        result = 31 * result + (countyId?.hashCode() ?: 0)
        result = 31 * result + (skuList?.hashCode() ?: 0)
        // List hashes depend on each element's hashCode and on element order, matching how equals
        // compares the lists.
        result = 31 * result + skuVoList.hashCode()
        result = 31 * result + clinicList.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (peopleNo?.hashCode() ?: 0)
        result = 31 * result + (gdp?.hashCode() ?: 0)
        result = 31 * result + skuCount.hashCode()
        result = 31 * result + skuCountAll.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DisseaseBean(createBy=$createBy, createTime=$createTime, updateBy=$updateBy, updateTime=$updateTime, delFlag=$delFlag, cdcUpload=$cdcUpload, cdcId=$cdcId, cdcName=$cdcName, region=$region, companyId=$companyId, linkman=$linkman, phone=$phone, years=$years, provinceId=$provinceId, cityId=$cityId, countyId=$countyId, skuList=$skuList, skuVoList=$skuVoList, clinicList=$clinicList, address=$address, peopleNo=$peopleNo, gdp=$gdp, skuCount=$skuCount, skuCountAll=$skuCountAll, userId=$userId)"
    }

    /**
     * Write order is the contract read back by the Parcel constructor and must be kept in step
     * with it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeString(delFlag)
        parcel.writeString(cdcUpload)
        parcel.writeLong(cdcId)
        parcel.writeString(cdcName)
        parcel.writeString(region)
        parcel.writeLong(companyId)
        parcel.writeString(linkman)
        parcel.writeString(phone)
        parcel.writeString(years)
        parcel.writeString(provinceId)
        parcel.writeString(cityId)
        parcel.writeString(countyId)
        parcel.writeString(skuList)
        // Parcelable list
        parcel.writeInt(skuVoList.size)
        // Writes each element's fields inline with no class name, which is why the reader must
        // already know the element type.
        skuVoList.forEach {
            it.writeToParcel(parcel, flags)
        }
        // Parcelable list
        parcel.writeInt(clinicList.size)
        clinicList.forEach {
            // writeParcelable writes the element's class name before its fields, so the reader can
            // find the element type again.
            parcel.writeParcelable(it, flags)
        }
        parcel.writeString(address)
        parcel.writeString(peopleNo)
        parcel.writeString(gdp)
        parcel.writeLong(skuCount)
        parcel.writeLong(skuCountAll)
        parcel.writeString(userId)
    }

    /**
     * The companion must be named CREATOR and implement Parcelable.Creator for Android to rebuild
     * instances of this class.
     */
    companion object CREATOR : Parcelable.Creator<DisseaseBean> {
        override fun createFromParcel(parcel: Parcel): DisseaseBean {
            return DisseaseBean(parcel)
        }

        /**
         * Gives a sized array of nulls for the framework to fill when it unparcels arrays.
         */
        override fun newArray(size: Int): Array<DisseaseBean?> {
            return arrayOfNulls(size)
        }
    }

}
