/*
 * Requests the organisations for the chosen county and organisation type, sending the stored
 * coordinates with them. It needs a county and an organisation type selected first. On success it
 * saves the list on the activity, opens the picker dialog and re-checks the form. On a server
 * error it shows the server message and re-checks the form.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.bean.visit.ResultVisitJMList
import kotlinx.coroutines.CoroutineScope

//加载机构列表
suspend fun CoroutineScope.loadOrgList(activity: AddNewPlanActivity) {
    // With no county chosen the request is never sent, so the form keeps its current state.
    if (null == activity.countyId) {
        ToastUtils.showShort("请先选择地区")
        return
    }
    // The request is sent right after this call, whatever aMapLocation holds at that point.
    if (null == activity.aMapLocation){
        activity.responderLocation()
    }
    // The organisation type must already be chosen; a null here throws.
    val orgType = activity.jgTypeBean!!
    val url =
        "/tgsAPI/visit/selectOrgName?countyId=" + activity.countyId + "&orgType=" + orgType.dictValue + "&latitude=" + activity.aMapLocation?.latitude + "&longitude=" + activity.aMapLocation?.longitude
    val result = Get<ResultVisitJMList>(url) {
        addHeader("Authorization", activity.getVariable())
    }.await()
    if (result.success) {
        if (null == result.data || result.data!!.isEmpty()) {
            ToastUtils.showShort("该地区暂无查到机构")
        } else {
            // The list is saved before the dialog opens, because showOrgDialog and checkForm run
            // right after it.
            activity.resultOrgList = result.data as ArrayList<ResultVisitJMData>
            activity.showOrgDialog()
            activity.checkForm()
        }
    } else {
        ToastUtils.showShort(result.msg)
        activity.checkForm()
    }
}
