package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.Get
import com.drake.net.request.UrlRequest
import com.velveno.base.bean.visit.ResultVisitJMList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

// 请求拜访机构列表
@JvmOverloads
@Throws(CancellationException::class)
suspend fun CoroutineScope.getOrgNameListRequest(
    path: String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null
): ResultVisitJMList
= Get<ResultVisitJMList>(path, tag, block).await()
