/*
 * Fetches the open state of an organisation's skus and merges it into the visit's sku list. The
 * request is built and executed on the IO dispatcher inside an async child that is awaited at
 * once, so the caller suspends until the body is converted to ResultVisitSkuOrg. Conversion errors
 * other than NetException are wrapped in ConvertException along with the response. On success,
 * entries with matching skuIds get their open flag replaced in place, and the adapter redraws.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.date.ResultVisitSkuOrg
import com.velveno.date.vo.TgsVisitDetail
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

suspend fun EditNewVisitActivity.loadSkuOpenList(orgId:Int?){
    coroutineScope {
        // A null orgId is rendered as the text null in the query string.
        val path = "/tgsAPI/visit/selectSkuOpenList?orgId=${orgId}"
        async(Dispatchers.IO + SupervisorJob()) {
            // Checks for cancellation before any request is built, so a cancelled scope never
            // issues the call.
            if (!isActive) throw CancellationException()
            val request = UrlRequest()
            request.setPath(path)
            request.method = Method.GET
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            request.addHeader("Authorization", getVariable())
            NetConfig.requestInterceptor?.interceptor(request)
            // Records the expected result type on the OkHttp request so the converter can read it.
            request.okHttpRequest.setKType(typeOf<ResultVisitSkuOrg>())
            // execute() blocks the thread until the response arrives, which is why this runs on
            // Dispatchers.IO.
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            val converter = request.converter
            try {
                val type = object : TypeToken<ResultVisitSkuOrg>() {}.type
                converter.onConvert<ResultVisitSkuOrg>(type, response) as ResultVisitSkuOrg
            } catch (e: NetException) {
                // NetException is rethrown unchanged, so only other failures get wrapped.
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        }.await()
    }.apply {
        if (this.success){
            var mData = this.data
            // A null skuList value gives null here, and the merge is skipped.
            var mVisitSkuList = (visitViewModel.skuList.value as ArrayList<TgsVisitDetail>?)
            if (mVisitSkuList != null && mData != null) {
                // Copy the open state of each matching sku onto the visit's sku list
                for (ma in mVisitSkuList) {
                    for (mb in mData) {
                        // For a duplicate skuId in the response, the last match wins. For example,
                        // with visit skus 1 and 2 and a response holding only sku 2, sku 1 keeps
                        // its old flag.
                        if (ma.skuId == mb.skuId) {
                            ma.open = mb.isOpen
                        }
                    }
                }
            }
            // Runs on every success, even when nothing was merged.
            adapter.notifyDataSetChanged()
        }
    }
}
