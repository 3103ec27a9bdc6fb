/*
 * Carries one outpatient clinic record, including its SKU list, through an Android Parcel.
 * writeToParcel flattens every constructor field in declaration order and writes the SKU list as a
 * count followed by each element's own parcel form. CREATOR.createFromParcel reads that same
 * sequence back, by position, into the constructor. The two methods share no state, but they must
 * keep the same field order and types, or every later read is misaligned.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable

data class OutPatientBean(
    var createBy: String?,
    var createTime: String?,
    var updateBy: String?,
    var updateTime: String?,
    var delFlag: String?,
    var clinicUploadId: Long,
    var companyId: Long,
    var clinicId: Long,
    var clinicName: String?,
    var address: String?,
    var inoculationTime: String?,
    var phone: String?,
    var linkman: String?,
    var contact: String?,
    var peopleNo: String?,
    var years: String?,
    var provinceId: String?,
    var cityId: String?,
    var countyId: String?,
    var skuCount: String?,
    var skuCountAll: String?,
    var region: String?,
    var skuList: ArrayList<SkuVoListBean>,
    var isPlan: Int,
    var isAdult: Int,//是否成人
    var isAnimal: Int,//是否带动物(0:否,1:是)
    var clinicType: String?,//门诊分类
    var userId: Long
) :
    Parcelable {

    /**
     * The order here is the wire format, so adding or moving a field means changing
     * createFromParcel at the same position. Nullable strings go through writeString, which
     * records null so that readString returns null.
     */
    override  fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createBy)
        parcel.writeString(createTime)
        parcel.writeString(updateBy)
        parcel.writeString(updateTime)
        parcel.writeString(delFlag)
        parcel.writeLong(clinicUploadId)
        parcel.writeLong(companyId)
        parcel.writeLong(clinicId)
        parcel.writeString(clinicName)
        parcel.writeString(address)
        parcel.writeString(inoculationTime)
        parcel.writeString(phone)
        parcel.writeString(linkman)
        parcel.writeString(contact)
        parcel.writeString(peopleNo)
        parcel.writeString(years)
        parcel.writeString(provinceId)
        parcel.writeString(cityId)
        parcel.writeString(countyId)
        parcel.writeString(skuCount)
        parcel.writeString(skuCountAll)
        parcel.writeString(region)
        // The size goes first so the reader knows how many SkuVoListBean records to consume. For
        // example, two SKUs write int 2, then SKU A's fields, then SKU B's. An empty list writes
        // only 0.
        parcel.writeInt(skuList.size)
        skuList.forEach { it.writeToParcel(parcel, flags) }
        // These ints follow the SKU elements, so the reader must finish the list before reading
        // them.
        parcel.writeInt(isPlan)
        parcel.writeInt(isAdult)
        parcel.writeInt(isAnimal)
        parcel.writeString(clinicType)
        parcel.writeLong(userId)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field with that exact name to rebuild
     * Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<OutPatientBean> {
        override fun createFromParcel(parcel: Parcel): OutPatientBean {
            // Fields are read in the same order writeToParcel writes them
            return OutPatientBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                arrayListOf<SkuVoListBean>().apply {
                    // Reads the count that writeToParcel wrote and decodes that many SKUs inline.
                    // A count of 0 gives an empty list.
                    repeat(parcel.readInt()) {
                        add(SkuVoListBean.createFromParcel(parcel))
                    }
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong()
            )
        }

        /**
         * Slots are left null, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<OutPatientBean?> {
            return arrayOfNulls(size)
        }
    }
}
