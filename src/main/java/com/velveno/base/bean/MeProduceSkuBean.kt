/*
 * Describes a vaccine SKU that can be passed through a Parcel. writeToParcel writes the fields in
 * a fixed order, and CREATOR reads them back in that same order. Both methods must change
 * together.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class MeProduceSkuBean(
    val commonName: String?=null,
    val dosage: String?=null,
    val pack: String?=null,
    val shortName: String?=null,
    val specUnit: String?=null,
    val vaccineSkuId: Long?,
    val vaccineSkuName: String
):Parcelable{

    /**
     * Returns zero, so no contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commonName)
        parcel.writeString(dosage)
        parcel.writeString(pack)
        parcel.writeString(shortName)
        parcel.writeString(specUnit)
        // 先写入是否存在的标记，再写入值
        if (vaccineSkuId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(vaccineSkuId)
        }
        parcel.writeString(vaccineSkuName)
    }

    companion object CREATOR : Parcelable.Creator<MeProduceSkuBean> {
        override fun createFromParcel(parcel: Parcel): MeProduceSkuBean {
            // The nullable Long is restored from the 0/1 flag Int that precedes it. A flag of 0
            // yields null without reading a Long. The non-null assertion on the last string throws
            // if the stored vaccineSkuName was null.
            return MeProduceSkuBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<MeProduceSkuBean?> {
            return arrayOfNulls(size)
        }
    }
}
