/*
 * Loads the top census-people list and fills censusAdapter with it. The GET runs in an IO async
 * with the activity's Authorization header, and the awaited JSON is parsed into
 * ResultCensusPeople.
 */
package com.velveno.census

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.velveno.census.bean.ResultCensusPeople
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun VisitManageActivity.refreshTopList(scope: CoroutineScope, url: String) {
    val resultO: Deferred<String> = scope.async(Dispatchers.IO + SupervisorJob()) {
        refreshTopGet(url, null, RefreshTopAuthHeader(this@refreshTopList))
    }
    val result: ResultCensusPeople = GsonUtils.fromJson(resultO.await(), ResultCensusPeople::class.java)
    // On success the adapter's data is replaced wholesale; otherwise the server's msg is shown as
    // a short toast.
    if (result.success) {
        censusAdapter.replaceData(result.data)
    } else {
        ToastUtils.showShort(result.msg)
    }

}
