/*
 * Fetches the dictionary entries for one type: the request runs in an async block on
 * Dispatchers.IO with its own SupervisorJob, the ResultDictType is awaited, and its data list is
 * returned.
 */
package com.velveno.census

import com.velveno.base.bean.visit.ResultDictData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun loadTypeList(
    scope: CoroutineScope,
    typePath: String,
    activity: VisitManageActivity
): List<ResultDictData> {
    val data = scope.async(Dispatchers.IO + SupervisorJob()) {
        fetchTypeBody(this, "/tgsAPI/dict/data/type/$typePath", null, TypeListRequestConfig(activity))
    }.await()
    return data.data
}
