/*
 * Holds one task detail record and passes it through an Android Parcel. The secondary constructor
 * reads the eighteen fields in exactly the order writeToParcel writes them, and CREATOR calls that
 * constructor. Adding or reordering a field means changing both lists together.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskDetailsList(
    var createBy: String?,
    var createTime: String?,
    var updateBy: String?,
    var updateTime: String?,
    var delFlag: Int,
    var taskDetailsId: Long,
    var taskId: Long,
    var areaId: Int,
    var areaName: String?,
    var skuName: String?,
    var year: String?,
    var month: String?,
    var completionRatio: String?,
    var completeNumber: Int,
    var number: Int,
    var userId: Long,
    var recipient: String?,
    var unit: String?
) : Parcelable {
    /**
     * Values are read by position, so the fifth value is an Int for delFlag and the sixth a Long
     * for taskDetailsId. A type mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Strings may be null here, and writeString records that null so the matching readString in
     * the constructor returns null for that field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeInt(delFlag)
        parcel.writeLong(taskDetailsId)
        parcel.writeLong(taskId)
        parcel.writeInt(areaId)
        parcel.writeString(areaName)
        parcel.writeString(skuName)
        parcel.writeString(year)
        parcel.writeString(month)
        parcel.writeString(completionRatio)
        parcel.writeInt(completeNumber)
        parcel.writeInt(number)
        parcel.writeLong(userId)
        parcel.writeString(recipient)
        parcel.writeString(unit)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskDetailsList> {
        override fun createFromParcel(parcel: Parcel): TaskDetailsList {
            return TaskDetailsList(parcel)
        }

        /**
         * Gives a null-filled array of the requested size for Android to fill.
         */
        override fun newArray(size: Int): Array<TaskDetailsList?> {
            return arrayOfNulls(size)
        }
    }
}
