/*
 * TgsVisitDetail holds one visit-detail record, orders records by skuId and passes them between
 * Android components through a Parcel. writeToParcel writes the fields in a fixed order. Each
 * nullable Int, object or list is preceded by a 0/1 presence flag, and each list by its size.
 * CREATOR.createFromParcel reads them back in exactly that order, so adding or reordering a field
 * means changing both sides together. create builds an entry with only a name, a skuId and an
 * empty competitor list set.
 */
package com.velveno.date.vo

import android.os.Parcel
import android.os.Parcelable
import com.velveno.date.Params
import com.velveno.date.ResultSkuVData

/**
 * Equality covers every constructor field, but compareTo looks only at skuId, so two details with
 * the same skuId compare as 0 even when other fields differ.
 */
data class TgsVisitDetail(var remark: String?,var skuId: Int?,var tgsVisitPics: List<PicArr>?,var vaccineName: String,var visitObjective: String?,
                          var visitResult: String?,var visitObjectiveRemarkId: String?,var visitObjectiveRemarkstatus: String?,var beginTime: String?,
                          var companyId: String?,var createBy: String?,var createTime: String?,var delFlag: String?,var endTime: String?,var filter: String?,
                          var params: Params?,var pictures: List<PicArr>?,var searchValue: String?,var tgsUserId: String?,var updateBy: String?,
                          var updateTime: String?,var visitDetailId: String?,var visitId: String?,var tgsVisitCompetitors: List<ResultSkuVData>?,
                          var isOpen:Int):Comparable<TgsVisitDetail>,Parcelable {
    /** isOpen as its callers name it (.open / setOpen). */
    var open: Int
        /**
         * isOpen already produces a JVM setter named setOpen(int). Both accessors here are
         * renamed, to openValue() and openValue(int), so their signatures do not clash.
         */
        @JvmName("openValue") get() = isOpen
        @JvmName("openValue") set(value) { isOpen = value }

    override fun compareTo(data: TgsVisitDetail): Int {
        // A null skuId sorts after any non-null skuId, and two null skuIds compare equal.
        if (skuId == null) {
            return if (data.skuId == null) 0 else 1
        }
        if (data.skuId == null) {
            return -1
        }

        // Plain subtraction gives the sign, e.g. skuId 3 against 7 yields -4, so 3 sorts first.
        return skuId!! - data.skuId!!
    }

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<TgsVisitDetail> {
            override fun createFromParcel(parcel: Parcel): TgsVisitDetail {
                // Each nullable value is read as a flag first; the second readInt happens only
                // when the flag was non-zero, matching the writer.
                return TgsVisitDetail(parcel.readString(),if(parcel.readInt()==0) null else parcel.readInt(),
                    if(parcel.readInt()==0) null else ArrayList<PicArr>().apply {
                            repeat(parcel.readInt()){
                        add(PicArr.CREATOR.createFromParcel(parcel))
                       }
                    },
                    parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(),if(parcel.readInt()==0) null else Params.CREATOR.createFromParcel(parcel)
                    , if(parcel.readInt()==0) null else ArrayList<PicArr>().apply {
                        repeat(parcel.readInt()){
                            add(PicArr.CREATOR.createFromParcel(parcel))
                        }
                    }, parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    if(parcel.readInt()==0) null else ArrayList<ResultSkuVData>().apply {
                        repeat(parcel.readInt()){
                            add(ResultSkuVData.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<TgsVisitDetail?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * skuName goes into vaccineName. Every other optional field stays null and isOpen starts
         * at 0.
         */
        fun create(skuName: String, skuId: Int?): TgsVisitDetail {
            return TgsVisitDetail(null,skuId,null,skuName,  null, null, null, null,null,
                null,null,null,null,null,null,null,null,
                null,null,null,null,
                null,null,
                ArrayList(),0,)
        }


    }

    /**
     * Returns 0, which sets no content flags for this Parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(remark)
        // Writes 0 for null, or writes 1 followed by the value.
        if(skuId == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(skuId!!)
        }

        if(tgsVisitPics == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            // The size is written ahead of the elements so the reader's repeat knows how many
            // PicArr entries to read.
            dest.writeInt(tgsVisitPics!!.size)
            tgsVisitPics!!.forEach {
                it.writeToParcel(dest,flags)
            }
        }

        dest.writeString(vaccineName)
        dest.writeString(visitObjective)
        dest.writeString(visitResult)
        dest.writeString(visitObjectiveRemarkId)
        dest.writeString(visitObjectiveRemarkstatus)
        dest.writeString(beginTime)
        dest.writeString(companyId)
        dest.writeString(createBy)
        dest.writeString(createTime)
        dest.writeString(delFlag)
        dest.writeString(endTime)
        dest.writeString(filter)

        if(params == null){
            dest.writeInt(0)

        }else{
            dest.writeInt(1)
            // Params writes itself inline, and Params.CREATOR reads it back at the same position.
            params!!.writeToParcel(dest,flags)
        }

        if(pictures==null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(pictures!!.size)
            pictures!!.forEach {
                it.writeToParcel(dest,flags)
            }
        }

        dest.writeString(searchValue)
        dest.writeString(tgsUserId)
        dest.writeString(updateBy)
        dest.writeString(updateTime)
        dest.writeString(visitDetailId)
        dest.writeString(visitId)
        if(tgsVisitCompetitors==null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(tgsVisitCompetitors!!.size)
            tgsVisitCompetitors!!.forEach {
                it.writeToParcel(dest,flags)
            }
        }

        // Must stay last to match the final parcel.readInt() in createFromParcel.
        dest.writeInt(isOpen)

    }


}
