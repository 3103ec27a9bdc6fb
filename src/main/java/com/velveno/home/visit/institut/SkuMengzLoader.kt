/*
 * Fetches item open states for an organization on the IO dispatcher and copies each isOpen onto
 * the matching skuId in the view model's list. It then refreshes the adapter.
 */
package com.velveno.home.visit.institut

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/** 查询品项开启状态并更新品项列表 */
suspend fun EditNewVisitActivity.loadSkuMengz(scope: CoroutineScope, orgId: Int?) {

    var url = "/tgsAPI/visit/selectSkuOpenList?orgId=${orgId}"
    val deferred = scope.async(Dispatchers.IO+ SupervisorJob()) {
        getSkuMengzRequest(
            path = url, tag = null, block = SkuMengzAuthBlock(this@loadSkuMengz)
        )
    }
    val result = deferred.await()
    // On failure nothing changes and the adapter is not notified. If several results share a
    // skuId, the last one wins.
    if (result.success) {
        val mutableListOf = result.data
        val list = visitViewModel.skuList.value
        list?.forEach { litem ->
            mutableListOf?.forEach { mitem ->
                if(litem.skuId == mitem.skuId) { litem.isOpen = mitem.isOpen }
            }
        }
        adapter.notifyDataSetChanged()
    }

}
