/*
 * Fetches the organizations for the fragment's chosen county and organization type, then lets the
 * user pick one from a bottom sheet dialog. run reads countyId, jgTypeBean and variable from the
 * fragment, builds and executes a GET request by hand on the IO dispatcher, and converts the body
 * into a ResultVisitJMList. A successful non-empty result is stored in fragment.resultOrgList
 * before the dialog opens. checkForm runs in the non-empty and failure branches but not when the
 * list comes back empty.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.bean.visit.ResultVisitJMList
import com.velveno.base.dialog.ButtomDialog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

class AddNewPlanOrgLoader(
    private val fragment:AddNewPlanFragment
){
    /**
     * Suspends until the request and conversion finish; a missing county ends the call with a
     * prompt before any request is built.
     */
    suspend fun run(coroutineScope: CoroutineScope) {
        if(fragment.countyId == null){
           ToastUtils.showShort("请先选择地区")
            return
        }

        val countyId = fragment.countyId.toString()
        val orgType = fragment.jgTypeBean!!.dictValue
        // Requires that an organization type was already chosen; for example countyId 12 and a
        // dictValue of 3 give selectOrgName?countyId=12&orgType=3.
        val url = "/tgsAPI/visit/selectOrgName?countyId=$countyId&orgType=$orgType"
        // Runs after the path and method are set, so the Authorization header from
        // fragment.variable is already on the request when the global interceptor sees it.
        val block: UrlRequest.() -> Unit = {
            addHeader("Authorization",fragment.variable)
        }
        // 在 IO 线程发起 GET 请求并转换为机构列表
        val data = coroutineScope.async(Dispatchers.IO + SupervisorJob()) {
            // Stops before touching the network if the deferred is already cancelled when it
            // starts.
            if (!isActive) throw CancellationException()
            val request = UrlRequest()
            request.setPath(url)
            request.method = Method.GET
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            request.block()
            NetConfig.requestInterceptor?.interceptor(request)
            // Stores the target Kotlin type on the underlying OkHttp request for use during
            // conversion.
            request.okHttpRequest.setKType(typeOf<ResultVisitJMList>())
            // execute() blocks the calling thread until the response arrives, which is why this
            // block runs on Dispatchers.IO.
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            val converter = request.converter
            try {
                val type = object : TypeToken<ResultVisitJMList>() {}.type
                converter.onConvert<ResultVisitJMList>(type, response) as ResultVisitJMList
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        }

        // An exception thrown inside the deferred is rethrown here and ends run; the added
        // SupervisorJob makes the deferred a child of that job rather than of the scope's job.
        val await = data.await()
        if(await.success){
            val data = await.data
            // A null or empty list only shows a no-organizations prompt; resultOrgList keeps its
            // previous value.
            if(data  == null || data.isEmpty()){
                ToastUtils.showShort("该地区暂无查到机构")

            }else{
                // The cast needs the decoded list to be an ArrayList; the dialog reads the list
                // back from the fragment and also gets the current resultOrgData.
                fragment.resultOrgList = data as ArrayList<ResultVisitJMData>

                val buttomDialog = ButtomDialog<ResultVisitJMData>(fragment.requireActivity())
                buttomDialog.setData("机构名称",fragment.resultOrgList!! ,fragment.resultOrgData, AddNewPlanOrgSelectListener(buttomDialog,fragment)).show()
                fragment.checkForm()
            }

        }else{
            // On a failed response the server's msg is shown and the form is rechecked, leaving
            // resultOrgList as it was.
            ToastUtils.showShort(await.msg)
            fragment.checkForm()
        }
    }
}
