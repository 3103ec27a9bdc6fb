/*
 * Fetches the visit_type dictionary on the IO dispatcher, sending the fragment's Authorization
 * header. It caches the list in list1 and shows a bottom dialog, preselected with visitTypeBean,
 * whose clicks go to VisitTypeClickListener; a failed result or null data only shows a toast.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.showVisitTypeDialog(fragment: AddNewPlanFragment) {
    // With SupervisorJob as parent, a failure here does not cancel the caller's job, and await
    // still rethrows it.
    val result = async(Dispatchers.IO + SupervisorJob()) {
        getDictType("/tgsAPI/dict/data/type/visit_type", null) {
            addHeader("Authorization", fragment.getVariable())
        }
    }.await()
    if (result.success) {
        val list = result.data
        if (list == null) {
            ToastUtils.showShort("获取失败")
            return
        }
        fragment.list1 = list as ArrayList<ResultDictData>

        val dialog = ButtomDialog<ResultDictData>(fragment.requireActivity())
        dialog.setData("拜访类型", list, fragment.visitTypeBean, VisitTypeClickListener(dialog, fragment))
            .show()
    } else {
        ToastUtils.showShort(result.msg)
    }
}
