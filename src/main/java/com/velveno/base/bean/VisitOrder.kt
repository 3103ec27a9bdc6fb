/*
 * Holds one product line of a visit order and carries it across Android parcels. writeToParcel
 * writes the fields in a fixed order, and CREATOR's createFromParcel reads them back in exactly
 * that order, so adding, removing or reordering a field means changing both in step. Nullable
 * numbers travel as a flag int followed by the value, while strings go straight through because
 * Parcel strings can carry null. create builds an order from a SkuList entry and a count, and
 * leaves ids, price and audit fields null.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class VisitOrder(
        var companyId: Long?,
        var createBy: String?,
        var createTime: String?,
        var delFlag: String?,
        var mfrsId: Long?,
        var mfrsName: String?,
        var number: Int?,
        var price: Long?,
        var sku: String?,
        var skuId: Long?,
        var updateBy: String?,
        var updateTime: String?,
        var visitId: Long?,
        var visitOrderId: Long?
) : Parcelable {
    /**
     * Returns 0 because writeToParcel writes only plain numbers and strings, with no file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable numbers are written as a presence flag (0 = null, 1 = value) followed by the value
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        if (companyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(companyId!!)
        }
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(delFlag)
        if (mfrsId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(mfrsId!!)
        }
        parcel.writeString(mfrsName)
        if (number == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // number is an Int, so it is written with writeInt and must be read back with readInt.
            // Reading a long here would take eight bytes and shift every later field.
            parcel.writeInt(number!!)
        }
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(price!!)
        }
        parcel.writeString(sku)
        if (skuId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(skuId!!)
        }
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        if (visitId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(visitId!!)
        }
        if (visitOrderId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(visitOrderId!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VisitOrder> = object : Parcelable.Creator<VisitOrder> {
            // Each read mirrors a write. When companyId is null, only 0 was written, so readInt
            // returns 0 and no long is read. When it is 5, 1 and then 5 were written, so readInt
            // returns 1 and readLong yields 5.
            override fun createFromParcel(source: Parcel): VisitOrder {
                return VisitOrder(
                        companyId = if (0 == source.readInt()) {
                            null
                        } else {
                            source.readLong()
                        },
                        createBy = source.readString(),
                        createTime = source.readString(),
                        delFlag = source.readString(),
                        mfrsId = if (0 == source.readInt()) {
                            null
                        } else {
                            source.readLong()
                        },
                        mfrsName = source.readString(),
                        number = if (0 == source.readInt()) {
                            null
                        } else {
                            source.readInt()
                        },
                        price = if (0 == source.readInt()) {
                            null
                        } else {
                            source.readLong()
                        },
                        sku = source.readString(),
                        skuId = if (0 == source.readInt()) {
                            null
                        } else {
                            source.readLong()
                        },
                        updateBy = source.readString(),
                        updateTime = source.readString(),
                        visitId = if (0 == source.readInt()) null else source.readLong(),
                        visitOrderId = if (0 == source.readInt()) null else source.readLong()
                )
            }

            // Parcel calls this when it reads arrays of VisitOrder, and every slot starts as null.
            override fun newArray(size: Int): Array<VisitOrder?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * If sku is null, mfrsId, mfrsName, sku and skuId all stay null while number is still set,
         * so the result carries a count with no product attached.
         */
        fun create(sku: SkuList?, number: Int): VisitOrder {
            val order = VisitOrder(null, null, null, null, null, null, null, null, null, null, null, null, null, null)
            with(order) {
                order.mfrsId = sku?.mfrsId
                order.mfrsName = sku?.mfrsName
                order.number = number
                order.sku = sku?.sku
                order.skuId = sku?.skuId
            }
            return order
        }
    }
}
