/*
 * Carries one licence-open record for a disease-control centre as an Android Parcelable, so it can
 * be passed between components in an Intent or Bundle. writeToParcel writes the fields in
 * constructor order, and the Parcel constructor reads them back in exactly that order. Each
 * nullable Int and the nested Params is preceded by a 0/1 presence flag. If a field is added,
 * removed or reordered, both sides must change together, or every later field is read from the
 * wrong position.
 */
package com.velveno.jurisdiction.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 疾控中心许可证开通表(JurisdictionCdcOpen)实体类
 */
data class TgsJurisdictionCdcOpenVo(
    var area: String?,
    var beginTime: String?,
    var cdcCatagory: Int,
    /**
     * 疾控中心id
     */
    var cdcId: Int?,
    /**
     * 疾控中心名字
     */
    var cdcName: String?,
    var companyId: Int?,
    /**
     * 创建者
     */
    var createBy: String?,
    /**
     * 创建时间
     */
    var createTime: String?,
    /**
     * 删除标志
     */
    var delFlag: String?,
    var endTime: String?,
    var filter: String?,
    /**
     * 许可证开通或停用状态
     */
    var isOpen: Int,
    /**
     * 疾控中心许可证开通表id
     */
    var jurisdictionCdcOpenId: String?,
    /**
     * 开通日期
     */
    var openDate: String?,
    var params: Params?,
    var remark: String?,
    var searchValue: String?,
    var skuId: Int?,
    /**
     * 更新者
     */
    var updateBy: String?,
    /**
     * 更新时间
     */
    var updateTime: String?,
    var vaccineName: String?,
    var year: String?

) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes. Each `if (readInt() == 0)` consumes the
     * presence flag first, so when cdcId is null the stream holds only 0 and the next read is
     * cdcName.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Params.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeString(beginTime)
        parcel.writeInt(cdcCatagory)
        // A null cdcId writes a single 0, while a value such as 42 writes 1 and then 42, which
        // matches the constructor's flag check.
        if (cdcId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cdcId!!)
        }
        parcel.writeString(cdcName)
        if (companyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(companyId!!)
        }
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(delFlag)
        parcel.writeString(endTime)
        parcel.writeString(filter)
        // isOpen and cdcCatagory are non-null Ints, so they are written bare, with no presence
        // flag.
        parcel.writeInt(isOpen)
        parcel.writeString(jurisdictionCdcOpenId)
        parcel.writeString(openDate)
        // Params writes its own fields inline after the flag 1, so its write order must match
        // Params.CREATOR.createFromParcel, which the constructor calls at this same position.
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.params!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(remark)
        parcel.writeString(searchValue)
        if (skuId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(skuId!!)
        }
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeString(vaccineName)
        parcel.writeString(year)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks for the name CREATOR when it rebuilds the object, and newArray returns
     * null slots for it to fill.
     */
    companion object CREATOR : Parcelable.Creator<TgsJurisdictionCdcOpenVo> {
        override fun createFromParcel(parcel: Parcel): TgsJurisdictionCdcOpenVo {
            return TgsJurisdictionCdcOpenVo(parcel)
        }

        override fun newArray(size: Int): Array<TgsJurisdictionCdcOpenVo?> {
            return arrayOfNulls(size)
        }
    }
}
