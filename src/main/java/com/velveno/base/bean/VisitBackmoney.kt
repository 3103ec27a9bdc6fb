/*
 * Carries one back-money record for a visit and lets it pass through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order and the same
 * flag-then-value layout for nullable numbers, because the reader consumes values strictly in
 * sequence. The create factory builds a record from a SKU selection and leaves the audit, id and
 * timestamp fields null.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class VisitBackmoney(
    var backNumber: Int?,
    var backTime: String?,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var mfrsId: Long?,
    var mfrsName: String?,
    var sku: String?,
    var skuId: Long?,
    var updateBy: String?,
    var updateTime: String?,
    var visitBackmoneyId: Long?,
    var visitId: Long?
) : Parcelable {

    // Nullable numbers are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copied into a local so the smart cast to Int holds for the mutable property.
        val backNumber = this.backNumber
        if (backNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(backNumber)
        }
        // Strings need no presence flag because writeString records null itself and readString
        // returns it.
        parcel.writeString(backTime)
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(delFlag)
        val mfrsId = this.mfrsId
        if (mfrsId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(mfrsId)
        }
        parcel.writeString(mfrsName)
        parcel.writeString(sku)
        val skuId = this.skuId
        if (skuId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(skuId)
        }
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        val visitBackmoneyId = this.visitBackmoneyId
        if (visitBackmoneyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(visitBackmoneyId)
        }
        // visitId is written last to match the final read in createFromParcel; reordering either
        // side shifts every later value.
        val visitId = this.visitId
        if (visitId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(visitId)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VisitBackmoney> {
            // Reads in the exact order written. For example, a null backNumber was written as a
            // single 0, so the first readInt returns 0 and no value is read, which leaves the next
            // readString aligned on backTime.
            override fun createFromParcel(parcel: Parcel): VisitBackmoney {
                return VisitBackmoney(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            // Used by the platform to size arrays of this type, and every slot starts null.
            override fun newArray(size: Int): Array<VisitBackmoney?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null sku leaves mfrsId, mfrsName, sku and skuId null. createBy, createTime, delFlag,
         * updateBy, updateTime, visitBackmoneyId and visitId are always null here.
         */
        fun create(sku: SkuList?, backNumber: Int, backTime: String): VisitBackmoney {
            return VisitBackmoney(
                backNumber,
                backTime,
                null,
                null,
                null,
                sku?.mfrsId,
                sku?.mfrsName,
                sku?.sku,
                sku?.skuId,
                null,
                null,
                null,
                null
            )
        }
    }

}
