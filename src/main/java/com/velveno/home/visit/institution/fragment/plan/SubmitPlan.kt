/*
 * Checks the plan form field by field, builds a PostPlanVo, posts it as JSON with the
 * Authorization header and closes the screen on success. The checks run in a fixed order: time,
 * visit type, region, organisation type, organisation name, then vaccines. The first missing value
 * shows a toast and stops the submit.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.text.TextUtils
import com.velveno.home.net.Posts
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.date.ResultEnty
import com.velveno.date.vo.PostPlanVo
import com.velveno.date.vo.VisitDetailsData
import com.velveno.home.R
import kotlinx.coroutines.CoroutineScope

//提交计划
suspend fun CoroutineScope.submitPlan(activity: AddNewPlanActivity) {
    // An empty time text means no plan time has been picked yet.
    val plan_time = activity.findViewById<TextView>(R.id.tv_plan_time).text.toString()
    if (TextUtils.isEmpty(plan_time)) {
        ToastUtils.showShort("请选择计划时间")
        return
    }
    //核对类型
    if (null == activity.visitTypeBean) {
        ToastUtils.showShort("请选择拜访类型")
        return
    }
    //核对区域
    if (null == activity.provinceId) {
        ToastUtils.showShort("请选择区域")
        return
    }
    if (null == activity.jgTypeBean) {
        ToastUtils.showShort("请选择机构类型")
        return
    }
    // These defaults are sent unchanged for the 其他 organisation type: orgId 0 and null
    // coordinates.
    var orgId: Int? = 0
    var orgName: String? = null
    var latitude: String? = null
    var longitude: String? = null
    // For the 其他 label the name comes from the typed text, trimmed, so a name made only of spaces
    // is rejected. Any other type needs an organisation picked from the dialog.
    if (activity.jgTypeBean!!.dictLabel == "其他") {
        val editText = activity.findViewById<EditText>(R.id.tvOrgName).text.toString().trim()
        if (TextUtils.isEmpty(editText)) {
            ToastUtils.showShort("请选择机构名称")
            return
        }
        orgName = editText
    } else {
        if (null == activity.resultOrgData) {
            ToastUtils.showShort("请选择机构名称")
            return
        }
        orgId = activity.resultOrgData!!.orgId
        orgName = activity.resultOrgData!!.visitOrgName
        latitude = activity.resultOrgData!!.latitude
        longitude = activity.resultOrgData!!.longitude
    }

    if (activity.selectSku.isEmpty()) {
        ToastUtils.showShort("请选择疫苗")
        return
    }
    // Only the skuId of each selected item is sent. For example, two selected items with skuId 5
    // and 9 give two VisitDetailsData entries.
    val list: ArrayList<VisitDetailsData> = arrayListOf()
    activity.selectSku.forEach {
        val element = VisitDetailsData(skuId = it.skuId)
        list.add(element)
    }

    // The arguments are positional, so their order must match the PostPlanVo constructor.
    val postPlanVo = PostPlanVo(
        activity.cityId,
        0,
        activity.countyId,
        orgId,
        activity.jgTypeBean!!.dictValue,
        plan_time,
        activity.provinceId,
        null,
        orgName,
        0,
        activity.visitTypeBean!!.dictValue,
        latitude,
        longitude,
        list
    )
    val json = GsonUtils.toJson(postPlanVo)
    val result = Posts<ResultEnty>("/tgsAPI/visit/insertVisitPlan") {
        addHeader("Authorization", activity.getVariable())
        json(json)
    }.await()
    // On failure the server message is shown and the screen stays open, so the user can submit
    // again.
    if (result.success) {
        ToastUtils.showShort(result.msg)
        PostVisitMsg(0).post()
        activity.finish()
    } else {
        ToastUtils.showShort(result.msg)
    }
}
