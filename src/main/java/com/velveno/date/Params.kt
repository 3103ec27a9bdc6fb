/*
 * Empty Parcelable that carries no state. Writing puts one int into the parcel, and CREATOR reads
 * that int back and returns a fresh instance.
 */
package com.velveno.date

import android.os.Parcel
import android.os.Parcelable

class Params() : Parcelable {
    override fun describeContents(): Int {
        return 0

    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Params> = object : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                // Consumes the int written above so that later reads from the same parcel stay
                // aligned.
                parcel.readInt()
                return Params()
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }
}
