/*
 * Holds one month's task progress (completed count, total, ratio text, month, year) as a
 * Parcelable, so it can travel in an Android Intent or Bundle.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskVO(
        var completeNumber: Int,
        var number: Int,
        var completionRatio: String?,
        var month: Int,
        var year: String?
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them (int, int, string, int, string);
     * changing either side alone scrambles the fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(completeNumber)
        parcel.writeInt(number)
        parcel.writeString(completionRatio)
        parcel.writeInt(month)
        parcel.writeString(year)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android needs to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TaskVO> {
        override fun createFromParcel(parcel: Parcel): TaskVO {
            return TaskVO(parcel)
        }

        override fun newArray(size: Int): Array<TaskVO?> {
            return arrayOfNulls(size)
        }
    }
}
