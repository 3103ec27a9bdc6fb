/*
 * Holds one stock line of a visit record as a data class with nullable fields that can be passed
 * between Android components as a Parcelable. create builds a fresh line from a SkuList, copying
 * its manufacturer and SKU fields and starting with an empty details list. writeToParcel and
 * CREATOR.createFromParcel must mirror each other field by field, in the same order. Strings are
 * written directly, while each nullable number and the details list is preceded by an int flag: 0
 * for null, 1 for present. Nested VisitStockDetails entries go through their own Parcelable code.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 拜访记录中物品列表
 */
data class VisitStockList(
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var mfrsId: Long?,
    var mfrsName: String?,
    var number: Int?,
    var retrievalNumber: Int?,
    var retrievalTime: String?,
    var sku: String?,
    var skuId: Long?,
    var updateBy: String?,
    var updateTime: String?,
    var visitId: Long?,
    var visitStockDetails: ArrayList<VisitStockDetails>?,
    var visitStockId: Long?,
    var warehousingNumber: Int?,
    var warehousingTime: String?
):Parcelable{
    companion object {
        /**
         * A null sku yields a line whose fields are all null except the empty details list; the
         * audit, count and time fields start null whatever the input.
         */
        fun create(sku: SkuList?) = VisitStockList(
            null,
            null,
            null,

            sku?.mfrsId,
            sku?.mfrsName,
            null,

            null,
            null,

            sku?.sku,
            sku?.skuId,
            null,
            null,
            null,
            ArrayList<VisitStockDetails>(),
            null,
            null,
            null
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<VisitStockList> {

            // Fields are read in exactly the order writeToParcel wrote them; adding, removing or
            // reordering a field on one side without the other shifts every later read.
            override fun createFromParcel(parcel: Parcel): VisitStockList {
                val createBy = parcel.readString()
                val createTime = parcel.readString()
                val delFlag = parcel.readString()
                // The leading int is the null flag; when it is 0 no value follows, so the Long is
                // read only when the flag is nonzero.
                val mfrsId = if (parcel.readInt() == 0) null else parcel.readLong()
                val mfrsName = parcel.readString()
                val number = if (parcel.readInt() == 0) null else parcel.readInt()
                val retrievalNumber = if (parcel.readInt() == 0) null else parcel.readInt()
                val retrievalTime = parcel.readString()
                val sku = parcel.readString()
                val skuId = if (parcel.readInt() == 0) null else parcel.readLong()
                val updateBy = parcel.readString()
                val updateTime = parcel.readString()
                val visitId = if (parcel.readInt() == 0) null else parcel.readLong()
                // A null list and an empty list differ in the parcel: null is flag 0 alone, while
                // empty is flag 1 followed by size 0, so an empty list built by create comes back
                // empty, not null.
                val visitStockDetails = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The size sets the ArrayList's initial capacity and bounds the loop; each
                    // element is then read in sequence by VisitStockDetails.CREATOR.
                    val visitStockDetailsSize = parcel.readInt()
                    ArrayList<VisitStockDetails>(visitStockDetailsSize).apply {
                        for (index in 0 until visitStockDetailsSize) {
                            add(VisitStockDetails.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                val visitStockId = if (parcel.readInt() == 0) null else parcel.readLong()
                val warehousingNumber = if (parcel.readInt() == 0) null else parcel.readInt()
                val warehousingTime = parcel.readString()
                return VisitStockList(
                    createBy,
                    createTime,
                    delFlag,
                    mfrsId,
                    mfrsName,
                    number,
                    retrievalNumber,
                    retrievalTime,
                    sku,
                    skuId,
                    updateBy,
                    updateTime,
                    visitId,
                    visitStockDetails,
                    visitStockId,
                    warehousingNumber,
                    warehousingTime
                )
            }

            // The framework fills the returned array of nulls itself.
            override fun newArray(size: Int): Array<VisitStockList?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 declares that no special objects such as file descriptors are flattened into the
     * parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable number costs a flag int plus its value; for example, mfrsId = 7 writes 1 and
     * then 7L, while a null mfrsId writes only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(createBy)
        out.writeString(createTime)
        out.writeString(delFlag)
        if (mfrsId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(mfrsId!!)
        }
        out.writeString(mfrsName)
        if (number == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(number!!)
        }
        if (retrievalNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(retrievalNumber!!)
        }
        out.writeString(retrievalTime)
        out.writeString(sku)
        if (skuId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(skuId!!)
        }
        out.writeString(updateBy)
        out.writeString(updateTime)
        if (visitId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(visitId!!)
        }
        // Writes the flag, then the count, then each detail in list order; a list of 3 entries
        // writes 1, 3 and then three records.
        if (visitStockDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The property is a var, so Kotlin cannot smart-cast it after the null check, and the
            // !! assertions rely on that check instead.
            val visitStockDetailsSize = visitStockDetails!!.size
            out.writeInt(visitStockDetailsSize)
            visitStockDetails!!.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (visitStockId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(visitStockId!!)
        }
        if (warehousingNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(warehousingNumber!!)
        }
        out.writeString(warehousingTime)
    }
}
