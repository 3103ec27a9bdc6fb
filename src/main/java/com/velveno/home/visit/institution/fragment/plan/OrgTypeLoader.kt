/*
 * Fetches the organization-type dictionary with an authorized GET, suspending until the reply
 * arrives. On success it lists the entries in a bottom dialog whose clicks go to
 * OrgTypeSelectListener, and on failure it toasts the server message.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.bean.visit.ResultDictType
import com.velveno.base.dialog.ButtomDialog

import kotlinx.coroutines.CoroutineScope

internal suspend fun AddNewPlanFragment.loadOrgTypes(scope: CoroutineScope) {
    val await = scope.Get<ResultDictType>("/tgsAPI/dict/data/type/visit_org_type") {
        addHeader("Authorization", getVariable())
    }.await()
    if (await.success) {
        val dictData = await.data as ArrayList<ResultDictData>
        val dialog = ButtomDialog<ResultDictData>(requireActivity())
        // The fragment's current jgTypeBean goes in with the list, and the listener receives the
        // dialog so it can close it.
        dialog.setData(
            "机构类型",
            dictData,
            jgTypeBean,
            OrgTypeSelectListener(
                dialog = dialog,
                fragment = this@loadOrgTypes
            )

        ).show()
    } else {
        ToastUtils.showShort(await.msg)
    }
}
