/*
 * Holds one stock line recorded for a customer visit and lets it pass between Android components
 * as a Parcelable. create builds a new line from a chosen SkuList entry and leaves the stored ids
 * and audit fields null. writeToParcel and CREATOR.createFromParcel must use the same field order,
 * and each nullable number is preceded by a 1/0 presence flag.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 客户拜访原库存Bean
 * */
data class VisitStockDetails(
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var inventoryId: Long?,
    var mfrsId: Long?,
    var mfrsName: String?,
    var number: Int?,
    var sku: String?,
    var skuId: Long?,
    var stockId: Long?,
    var updateBy: String?,
    var updateTime: String?,
    var validity: String?
) : Parcelable {

    companion object {
        /**
         * Copies the manufacturer and SKU fields from sku. When sku is null, all of them stay null
         * and only number and validity are set.
         */
        fun create(sku: SkuList?, number: Int?, validity: String?): VisitStockDetails {
            return VisitStockDetails(
                createBy = null,
                createTime = null,
                delFlag = null,
                inventoryId = null,
                mfrsId = sku?.mfrsId,
                mfrsName = sku?.mfrsName,
                number = number,
                sku = sku?.sku,
                skuId = sku?.skuId,
                stockId = null,
                updateBy = null,
                updateTime = null,
                validity = validity
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<VisitStockDetails> {
            // Reads in exactly the order writeToParcel writes. A 0 flag yields null, and no value
            // is read after it.
            override fun createFromParcel(parcel: Parcel) = VisitStockDetails(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<VisitStockDetails?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(delFlag)
        // Writes a presence flag, then the value: inventoryId = 42 writes 1 and then 42L, while
        // null writes only 0. apply returns its non-null receiver, so the elvis branch runs only
        // for null.
        inventoryId?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        mfrsId?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        parcel.writeString(mfrsName)
        number?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: parcel.writeInt(0)
        parcel.writeString(sku)
        skuId?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        stockId?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeString(validity)
    }
}
