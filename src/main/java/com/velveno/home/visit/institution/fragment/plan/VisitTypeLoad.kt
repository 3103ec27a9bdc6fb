/*
 * Fetches the visit type dictionary and keeps it on the activity as list1. It then opens a bottom
 * dialog titled "拜访类型" with the current visitTypeBean preselected, and picks go to
 * VisitTypeSelectListener.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadVisitTypes(activity: AddNewPlanActivity){
    // The blocking request runs on IO; SupervisorJob makes it the parent in place of the caller's
    // job, while await still suspends until the result arrives.
    val resDict = async(Dispatchers.IO + SupervisorJob()){
        visitTypeGet("/tgsAPI/dict/data/type/visit_type", block = VisitTypeAuthHeader(activity))
    }.await()
    if (resDict.success){
        // A successful response with null data only shows the "获取失败" toast and opens no dialog.
        if (resDict.data == null){
            ToastUtils.showShort("获取失败")
            return
        }
        val list = resDict.data as ArrayList<ResultDictData>
        activity.list1 = list
        val dialog = ButtomDialog<ResultDictData>(activity)
        dialog.setData("拜访类型", list, activity.visitTypeBean, VisitTypeSelectListener(dialog, activity)).show()
    } else ToastUtils.showShort(resDict.msg)
}
