/*
 * Holds one SKU row with its visit ids and makes it Parcelable, writing and reading only the four
 * constructor properties in a fixed order.
 */
package com.velveno.date

import android.os.Parcel
import android.os.Parcelable

data class ResultSkuVData(
    var visitCompetitorId: String?,
    var visitDetailId: String?,
    var skuId: Int,
    var skuName: String
):Parcelable{
    /** The plan-fee fields that AddNewPlanFragment sends with each product (not parcelled). */
    var id: Int? = null
    var planCount: Int? = null
    var containsWx: Int? = null
    var isMainPush: Int? = null
    var getyongjinRatio: String? = null
    var priceDisc: String? = null
    var amount: String? = null

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResultSkuVData> {
            // Reads in the same order writeToParcel writes; a null skuName becomes "" because the
            // property is non-null.
            override fun createFromParcel(parcel: Parcel) =
        ResultSkuVData(parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<ResultSkuVData>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(visitCompetitorId)
            writeString(visitDetailId)
            writeInt(skuId)
            writeString(skuName)
        }
    }
}
