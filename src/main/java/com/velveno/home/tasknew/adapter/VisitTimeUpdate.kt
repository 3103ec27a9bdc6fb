/*
 * Updates a visit's planned date on the server and shows the result in the UI. The visit id and
 * new time are serialized to JSON, and the adapter turns that JSON into a block that configures
 * the request. An async coroutine on Dispatchers.IO builds the request, runs the interceptor,
 * executes it and converts the reply into ResultEnty. After await, the response's success flag
 * decides whether visitTime shows the new time, and its msg is toasted either way.
 */
package com.velveno.home.tasknew.adapter

import android.widget.TextView
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.net.utils.typeTokenOf
import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.vo.PutUpdateVisitPlanDateVo
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.updateVisitTime(data: ResultTaskListBeanData, time: String, visitTime: TextView, adapter: TaskIngNewAdapter) {
    // visitId!! throws a NullPointerException when the id is null, before any request is built or
    // sent.
    val requestBody = PutUpdateVisitPlanDateVo(
        data.visitId!!,
        time
    )

    val json = GsonUtils.toJson(requestBody)

    // 显式声明 block 的类型
    val block: (BodyPutRequest.() -> Unit)? = adapter.visitTimeBody(json)

    // 定义 context
    val context1 = Dispatchers.IO + SupervisorJob()

    // 创建 request
    val request = async(context1) {
        // 处理协程被取消的情况
        if (!isActive) throw CancellationException()
        // 获取 tag
        val tag = null
        // 构造网络请求对象
        val req = BodyPutRequest().apply {
            path = "/tgsAPI/visit/updateVisitPlanDate"
            method = Method.POST
            // Reads the CoroutineExceptionHandler from the async coroutine's context, and group is
            // null when there is none.
            group = coroutineContext[CoroutineExceptionHandler]
            this.tag = tag
            // 调用 block 配置请求
            block?.invoke(this)
            // 获取请求拦截器 requestInterceptor
            val interceptor = NetConfig.requestInterceptor
            // if 判空方法，判断 requestInterceptor 不为空时，调用其 interceptor 方法，否则直接返回
            interceptor?.interceptor(this)
        }.apply {
            // 将 KType 设置到 OkHttp 请求中
            okHttpRequest.setKType(typeOf<ResultEnty>())
        }

        // 得到最终的 OkHttp 请求对象
        val request = req.buildRequest()

        // 使用 OkHttpClient 执行请求，获取响应结果
        val response = req.okHttpClient.newCall(request).execute()

        // 获取转换器将响应结果转换为指定的返回实体类型
        val converter = req.converter

        // NetException passes through unchanged, while any other failure, including the cast to
        // ResultEnty, is wrapped in a ConvertException that carries the response.
        try {
            // 转换 response
            converter.onConvert<Any>(typeTokenOf<ResultEnty>(), response) as ResultEnty
        } catch (e: NetException) {
            // 捕获请求异常，并原样放行
            throw e
        } catch (th: Throwable) {
            // 捕获其他所有异常，并对外抛出转换异常
            throw ConvertException(response, cause = th)
        }
    }

    // await rethrows any exception from the async block. The code after it runs on the caller's
    // dispatcher, so the TextView update needs a caller on the main thread.
    request.await().apply {
        if (success) {
            visitTime.text = time
            T.showShort(msg)

        } else {
            T.showShort(msg)
        }
    }
}
