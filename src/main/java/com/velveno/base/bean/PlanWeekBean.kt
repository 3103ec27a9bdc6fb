/*
 * Carries one plan-day entry between Android components by writing it to a Parcel by hand.
 * writeToParcel and CREATOR.createFromParcel must handle fields in the same order, or values shift
 * into the wrong properties.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class PlanWeekBean(
    var flag: Boolean?,
    var plantDay: String?,
    var plantDayName: String?,
    var plantWeek: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a null flag is written as a single 0, otherwise 1 followed by the value
        parcel.writeInt(if (flag == null) 0 else 1)
        flag?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeString(plantDay)
        parcel.writeString(plantDayName)
        parcel.writeString(plantWeek)
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlanWeekBean> {
            override fun createFromParcel(parcel: Parcel): PlanWeekBean {
                // Arguments are evaluated left to right, so the presence int is read before the
                // boolean, then the three strings as written.
                return PlanWeekBean(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PlanWeekBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
