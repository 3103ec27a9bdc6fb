/*
 * Carries a manufacturer name, an id and a list of SkuListBean through an Android Parcel.
 * writeToParcel and createFromParcel must keep the same order: name, id, element count, then the
 * elements.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class SkuVoListBean(
    var mfrsName: String?,
    var mfrsId: Long,
    var skuList: ArrayList<SkuListBean>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mfrsName)
        parcel.writeLong(mfrsId)
        // The count goes before the elements so that createFromParcel knows how many to read. An
        // empty list writes only 0.
        parcel.writeInt(skuList.size)
        skuList.forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Android's Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<SkuVoListBean> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SkuVoListBean {
            return SkuVoListBean(
                parcel.readString(),
                parcel.readLong(),
                run {
                    val count = parcel.readInt()
                    // Elements are added as read, including nulls.
                    ArrayList<SkuListBean?>(count).apply {
                        for (i in 0 until count) {
                            // Each element is read with this class's class loader, which resolves
                            // the element class name stored by writeParcelable.
                            add(parcel.readParcelable(SkuVoListBean::class.java.classLoader))
                        }
                    } as ArrayList<SkuListBean>
                })
        }

        override fun newArray(size: Int): Array<SkuVoListBean?> {
            return arrayOfNulls(size)
        }
    }
}
