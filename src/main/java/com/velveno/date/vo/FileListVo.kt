/*
 * Carries one file or picture entry, with nullable ids, paths and a type, so it can be passed
 * between Android components inside a Parcel. writeToParcel and CREATOR.createFromParcel must keep
 * the same field order, because the parcel holds only raw values in sequence. The companion's
 * create builds an entry that holds only a picture id.
 */
package com.velveno.date.vo

import android.os.Parcel
import android.os.Parcelable

class FileListVo(
    var moduleFileId: Int?,
    var name: String?,
    var picId: Int?,
    var educationId: Int?,
    var picPath: String?,
    var loadPicPath: String?,
    var type: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        val moduleFileId = this.moduleFileId
        if (moduleFileId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(moduleFileId)
        }
        // writeString accepts null, so nullable strings need no separate presence flag.
        parcel.writeString(name)
        val picId = this.picId
        if (picId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(picId)
        }
        val educationId = this.educationId
        if (educationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(educationId)
        }
        parcel.writeString(picPath)
        parcel.writeString(loadPicPath)
        val type = this.type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
    }

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileListVo> = object : Parcelable.Creator<FileListVo> {
            override fun createFromParcel(parcel: Parcel): FileListVo {
                // Reads mirror the write order exactly. For example, a null moduleFileId writes
                // only a 0 flag, so the next read is the name string and not a leftover int.
                return FileListVo(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            // The framework fills the returned all-null array when it unparcels arrays.
            override fun newArray(size: Int): Array<FileListVo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * All other fields are null, so the entry is useful only where a picture id is enough.
         */
        fun create(picId: Int?): FileListVo {
            return FileListVo(null, null, picId, null, null, null, null)
        }
    }
}
