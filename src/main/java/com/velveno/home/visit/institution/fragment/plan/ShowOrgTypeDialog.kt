/*
 * Fetches the visit_org_type dictionary with the activity's auth header. On success it shows a
 * bottom picker that preselects jgTypeBean and sends picks to JgTypeSelectListener; otherwise it
 * toasts the returned msg.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.showOrgTypeDialog(activity: AddNewPlanActivity) {
    val block = AuthHeaderGetBlock(activity)
    // The blocking fetch runs on the IO dispatcher, and await rethrows any of its failures at the
    // call site.
    val defer = async(Dispatchers.IO + SupervisorJob()) {
        val item = fetchResultDict("/tgsAPI/dict/data/type/visit_org_type", setUp = block)
        item

    }
    val result = defer.await()
    if (result.success) {
        val data = result.data as ArrayList<ResultDictData>
        val dialog = ButtomDialog<ResultDictData>(activity)
        dialog.setData("机构类型", data, activity.jgTypeBean, JgTypeSelectListener(dialog, activity))
            .show()
    } else {
        ToastUtils.showShort(result.msg)
    }


}
