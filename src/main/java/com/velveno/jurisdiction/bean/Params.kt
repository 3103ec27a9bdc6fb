/*
 * Params is a Parcelable with no fields. It writes a single int and reads one back on restore, so
 * both sides must stay in step.
 */
package com.velveno.jurisdiction.bean

import android.os.Parcel
import android.os.Parcelable

class Params() : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Params> {
        override fun createFromParcel(parcel: Parcel): Params {
            parcel.readInt()
            return Params()
        }

        override fun newArray(size: Int): Array<Params?> {
            return arrayOfNulls(size)
        }
    }

}
