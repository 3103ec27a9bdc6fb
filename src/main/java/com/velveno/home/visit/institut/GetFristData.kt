/*
 * Loads the area for an area code, stores its county on the activity, and then loads that county's
 * SKUs. Each request runs in its own IO async and is awaited before the next step, so the calls
 * happen strictly one after another. On success, the activity's SKU list, the SKU counter text and
 * the view model's post data are filled in. A failed step shows a toast with the server message
 * instead.
 */
package com.velveno.home.visit.institut

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.velveno.home.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.getFristData(
    areaCode: String,
    activity: AddNewVisitActivity
) {
    // Passing a fresh SupervisorJob makes it this async's parent, so the request sits outside the
    // calling scope's job tree.
    val areaDeferred = async(Dispatchers.IO + SupervisorJob()) {
        //获取省份
        val areaPath = "/tgsAPI/visit/getAreaByAreaCode?areaCode=${areaCode}"
        getAreaRequest(areaPath) {
            addHeader("Authorization", activity.variable)
        }
    }
    val areaResult = areaDeferred.await()
    if (areaResult.success) {
        val local = areaResult.data
        // If success is true but data is null, no SKU request runs and no toast appears.
        local?.let {
            // This must be set before the SKU path is built, because that path reads
            // activity.countyId.
            activity.countyId = local.countyId
            val skuDeferred = async(Dispatchers.IO + SupervisorJob()) {
                //获取我的SKU
                val skuPath = "/tgsAPI/extension/selectSkuByUserIdAndCountyId?countyId=${activity.countyId}"
                getSkuRequest(skuPath) {
                    addHeader("Authorization", activity.variable)
                }
            }
            val skuResult = skuDeferred.await()
            if (skuResult.success) {
                val skuList = skuResult.data
                // Clearing first replaces the list contents instead of appending to any earlier
                // result.
                activity.skuList.clear()
                activity.skuList.addAll(skuList)
                val sumSkuNum = activity.skuList.size
                // For three SKUs this renders "疫苗SKU(0/3)", and only the appended "0" gets
                // colorAccent.
                SpanUtils.with(activity.findViewById<TextView>(R.id.tvSku_num))
                    .append("疫苗SKU")
                    .append("(")
                    .append(0.toString())
                    .setForegroundColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.colorAccent
                        )
                    )
                    .append("/$sumSkuNum)")
                    .create()
                // If aMapLocation is null, the template turns latitude and longitude into the
                // string "null".
                activity.visitViewModel.createPostData(
                    activity.findViewById<TextView>(R.id.tvAddress).text.toString(), local.cityId, local.countyId,
                    "${activity.aMapLocation?.latitude}", "${activity.aMapLocation?.longitude}",
                    provinceId = local.provinceId,
                    tgsVisitDetails = ArrayList()
                )
            } else {
                ToastUtils.showShort("获取sku失败" + skuResult.msg)
            }

        }
    } else {
        ToastUtils.showShort("获取定位失败" + areaResult.msg)
    }
}
