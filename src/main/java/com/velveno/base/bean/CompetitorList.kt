/*
 * Holds one competitor row, with disease, SKU, manufacturer, stock and audit fields, and lets it
 * be passed through an Android Parcel. The companion's create builds a new row from a chosen
 * SkuList, a ContendSku and typed disease text. writeToParcel and CREATOR.createFromParcel form a
 * matched pair: the second reads values back in exactly the order the first wrote them.
 */
package com.velveno.base.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class CompetitorList(
        var createBy:String?,
        var createTime:String?,
        var delFlag:String?,
        var diseaseId:Long?,
        var diseaseName:String?,
        var mfrsId:Long?,
        var mfrsName:String?,
        var number:Int,
        var sku:String?,
        var skuId:Long?,
        var stock:Int,
        var updateBy:String?,
        var updateTime:String?,
        var visitCompetitorId:Long?,
        var visitId:Long?,
        var competitorSkuId:Long?,
        var competitorSku:String?
):Parcelable{

  // Nullable Long fields are written as a presence flag followed by the value
  override fun writeToParcel(out:Parcel, flags:Int) {
    // A Parcel carries no field names, so this write order must match the read order in
    // createFromParcel; moving a write on one side only would shift every later read.
    out.writeString(createBy)
    out.writeString(createTime)
    out.writeString(delFlag)
    if(diseaseId==null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeLong(diseaseId!!)
    }
    out.writeString(diseaseName)
    if(mfrsId==null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeLong(mfrsId!!)
    }
    out.writeString(mfrsName)
    // number and stock are non-null Ints, so they are written directly with no presence flag.
    out.writeInt(number)
    out.writeString(sku)
    if(skuId==null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeLong(skuId!!)
    }
    out.writeInt(stock)
    out.writeString(updateBy)
    out.writeString(updateTime)
    if(visitCompetitorId==null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeLong(visitCompetitorId!!)
    }
    if(visitId==null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeLong(visitId!!)
    }
    if(competitorSkuId==null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeLong(competitorSkuId!!)
    }
    out.writeString(competitorSku)
  }

  /**
   * Returning 0 declares that no special objects such as file descriptors are written.
   */
  override fun describeContents():Int {
    return 0
  }

  companion object{
    /**
     * Audit fields, visitCompetitorId and visitId start null; mfrsId, mfrsName, competitorSkuId
     * and competitorSku come from contendSku, and sku and skuId from sku, so a null argument
     * leaves its fields null. Empty number or stock text becomes 0 ("" gives 0, "12" gives 12),
     * while non-numeric text such as "1a" makes toInt throw NumberFormatException.
     */
    fun create(sku:SkuList?, contendSku:ContendSku?, diseaseName1:String, diseaseId:Long, diseaseNumber1:String, diseaseStock1:String):CompetitorList{
      return CompetitorList(
              null,
              null,
              null,
              diseaseId,
              diseaseName1,
              contendSku?.mfrsId,
              contendSku?.mfrsName,
              if(TextUtils.isEmpty(diseaseNumber1))0 else diseaseNumber1.toInt(),
              sku?.sku,
              sku?.skuId,
              if(TextUtils.isEmpty(diseaseStock1))0 else diseaseStock1.toInt(),
              null,
              null,
              null,
              null,
              contendSku?.skuId,
              contendSku?.sku
      )
    }

    @JvmField
    val CREATOR = object:Parcelable.Creator<CompetitorList> {
      // Each nullable Long reads its flag first: 0 gives null, and anything else causes the
      // following long to be read.
      override fun createFromParcel(parcel:Parcel):CompetitorList {
        return CompetitorList(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt()==0)null else parcel.readLong(),
                parcel.readString(),
                if(parcel.readInt()==0)null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                if(parcel.readInt()==0)null else parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt()==0)null else parcel.readLong(),
                if(parcel.readInt()==0)null else parcel.readLong(),
                if(parcel.readInt()==0)null else parcel.readLong(),
                parcel.readString())
      }

      // Returns an array of nulls of the requested size for the Parcel machinery to fill.
      override fun newArray(size:Int):Array<CompetitorList?> {
        return arrayOfNulls(size)
      }
    }
  }
}
