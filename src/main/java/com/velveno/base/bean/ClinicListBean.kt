/*
 * Carries four nullable clinic strings between Android components as a Parcelable; the write order
 * in writeToParcel must match the read order in the secondary constructor.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class ClinicListBean(
    var cdcUploadClinic: String?,
    var cdcUploadId: String?,
    var clinicId: String?,
    var clinicName: String?
): Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, and null strings come back as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cdcUploadClinic)
        parcel.writeString(cdcUploadId)
        parcel.writeString(clinicId)
        parcel.writeString(clinicName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when it rebuilds objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ClinicListBean> {
        override fun createFromParcel(parcel: Parcel): ClinicListBean {
            return ClinicListBean(parcel)
        }

        override fun newArray(size: Int): Array<ClinicListBean?> {
            return arrayOfNulls(size)
        }
    }
}
