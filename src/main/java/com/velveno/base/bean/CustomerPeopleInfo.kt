/*
 * Carries one person record with nullable fields and lets Android pass it between components
 * through a Parcel. writeToParcel flattens the fields in constructor order, and
 * CREATOR.createFromParcel builds a new instance by reading them back in exactly that order, so
 * the two methods must change together. Nullable numbers travel as an int flag, with the value
 * following only when it is present; strings and the nested Params are written directly.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.velveno.date.Params

data class CustomerPeopleInfo(
    var age: String?,
    var bz: String?,
    var companyId: Int?,
    var createBy: String?,
    var createTime: String?,
    var customerId: Long?,
    var delFlag: String?,
    var hobby: String?,
    var customerFamilyId: Long?,
    var marry: String?,
    var mobile: String?,
    var name: String?,
    var relation: String?,
    var status: String?,
    var tgsUserId: Int?,
    var updateBy: String?,
    var updateTime: String?,
    var work: String?,
    var beginTime: String?,
    var endTime: String?,
    var params: Params?,
    var remark: String?,
    var searchValue: String?
) : Parcelable {

    /**
     * Reads on the other side are positional, so adding, removing or reordering a field here
     * without the same change in createFromParcel shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(age)
        parcel.writeString(bz)
        if (companyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: companyId = 5 writes the ints 1 then 5, while null writes a single 0 and no
            // value.
            companyId?.let { parcel.writeInt(it) }
        }
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        if (customerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written as a long, so the reader must use readLong, not readInt, or the stream falls
            // out of step.
            customerId?.let { parcel.writeLong(it) }
        }
        parcel.writeString(delFlag)
        parcel.writeString(hobby)
        if (customerFamilyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customerFamilyId?.let { parcel.writeLong(it) }
        }
        parcel.writeString(marry)
        parcel.writeString(mobile)
        parcel.writeString(name)
        parcel.writeString(relation)
        parcel.writeString(status)
        if (tgsUserId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tgsUserId?.let { parcel.writeInt(it) }
        }
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeString(work)
        parcel.writeString(beginTime)
        parcel.writeString(endTime)
        // writeParcelable records the object's class so readParcelable can rebuild it, and a null
        // params comes back as null.
        parcel.writeParcelable(params, flags)
        parcel.writeString(remark)
        parcel.writeString(searchValue)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CustomerPeopleInfo> {
        // Nullable numbers are preceded by a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel): CustomerPeopleInfo {
            // Kotlin evaluates these arguments left to right, so the reads run in writeToParcel's
            // order.
            return CustomerPeopleInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(CustomerPeopleInfo::class.java.classLoader),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CustomerPeopleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
