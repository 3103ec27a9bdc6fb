/*
 * Resolves an area code to region ids, then loads that county's SKU list into the activity and its
 * view model. The two GET requests run in sequence, since the second needs countyId from the
 * first, and both send activity.variable as Authorization. A failed response toasts its msg and
 * returns early.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.request.UrlRequest
import com.velveno.date.ResultVisitLocal
import com.velveno.date.ResultVisitSkuList
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import kotlinx.coroutines.CoroutineScope

// 所需参数 areaCode （区域码）
// 请求 /tgsAPI/visit/getAreaByAreaCode 和 selectSkuByUserIdAndCountyId 接口
suspend fun CoroutineScope.getFristData(areaCode:String,activity: AddNewVisitActivity)
{
    //处理区域码
    val rfText ="/tgsAPI/visit/getAreaByAreaCode?areaCode=$areaCode"
    // 请求头携带 Authorization
    val body: UrlRequest.() -> Unit = { addHeader("Authorization", activity.variable) }
    val data = Get<ResultVisitLocal>(rfText, block = body).await()

    if (!data.success){
        ToastUtils.showShort("获取定位失败${data.msg}")
        return
    }

    val data1 = data.data ?: return
    activity.countyId = data1.countyId

    val skuText = "/tgsAPI/extension/selectSkuByUserIdAndCountyId?countyId=${activity.countyId}"
    // 请求头携带 Authorization
    val skuBody: UrlRequest.() -> Unit = { addHeader("Authorization", activity.variable) }
    val data3 = Get<ResultVisitSkuList>(skuText, block = skuBody).await()

    if (!data3.success){
        ToastUtils.showShort("获取sku失败${data3.msg}")
        return
    }

    // Needs data3.data to be a non-null ArrayList, otherwise the cast throws.
    val mutableList = data3.data as ArrayList<TgsVisitDetail>
    // Clearing first replaces the list, so repeated calls do not duplicate SKUs.
    activity.skuList.clear()
    activity.skuList.addAll(mutableList)
    activity.visitViewModel.change(mutableList)

    // String concatenation turns a null aMapLocation into the text null for both coordinates.
    activity.visitViewModel.createPostData(activity.findViewById<TextView>(R.id.tvAddress).text.toString(),data1.cityId,data1.countyId,""+activity.aMapLocation?.latitude,""+activity.aMapLocation?.longitude,data1.provinceId,activity.skuList)



}
