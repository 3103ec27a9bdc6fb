/*
 * Describes one picture by type, display path, stored id, compressed path and square flag, and
 * passes it through a Parcel. picFilepath and picUrl are declared outside the constructor, so they
 * are left out of equals, hashCode and copy, and they are not written to the parcel.
 */
package com.velveno.date.vo

import android.os.Parcel
import android.os.Parcelable

data class PicArr(
        var type:Int,
        var picPath:String?,//显示路径
        var picId:Int?,//数据库保存id
        var loadPicPath: String?,//压缩路径
        var isSquare:Boolean=false
):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PicArr> = object : Parcelable.Creator<PicArr> {
            override fun createFromParcel(parcel: Parcel): PicArr {
                // The order must match writeToParcel, and isSquare is rebuilt from an int where
                // any nonzero value means true.
                return PicArr(
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt()!=0
                )
            }

            override fun newArray(size: Int): Array<PicArr?> {
                return arrayOfNulls(size)
            }
        }

        fun create(type: Int): PicArr {
            return create(type,null)
        }
        fun create(type: Int,loadPicPath:String?): PicArr {
            // The path and id are null and isSquare keeps its false default.
            return PicArr(type,null,null,loadPicPath)
        }
    }

    var picFilepath:String?=null
    var picUrl:String?=null
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(picPath)
        // picId is written as a presence flag followed by the value
        val picId = this.picId
        if (picId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(picId)
        }
        parcel.writeString(loadPicPath)
        // The boolean is stored as 1 or 0 to match the nonzero check on read.
        parcel.writeInt(if(isSquare) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

}
