/*
 * Validates the new visit plan form and submits it as JSON to the insertVisitPlan endpoint. run
 * checks plan time, visit type, region, organization type, organization and selected vaccines in
 * that order, showing a prompt and returning at the first gap, so an incomplete form sends no
 * request. Organization fields come from the typed name when the type label is 其他, otherwise from
 * fragment.resultOrgData. On success it posts PostVisitMsg(0) and pops the fragment off the
 * navigation stack.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.date.ResultEnty
import com.velveno.date.vo.PostPlanVo
import com.velveno.date.vo.VisitDetailsData
import com.velveno.home.R
import com.velveno.home.net.Posts

import kotlinx.coroutines.CoroutineScope

class AddNewPlanSaveAction(
    private val fragment: AddNewPlanFragment
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        // 获取计划时间
        val planTime = fragment.view?.findViewById<TextView>(R.id.tv_plan_time)!!.text.toString()
        if(TextUtils.isEmpty(planTime)){
            ToastUtils.showShort("请选择计划时间")
            return
        }

        // 获取拜访类型
        if(fragment.visitTypeBean == null){
            ToastUtils.showShort("请选择拜访类型")
            return
        }

        // 获取地域
        if(fragment.provinceId == null){
            // Only provinceId is required; cityId and countyId are sent as they are, even when
            // null.
            ToastUtils.showShort("请选择区域")
            return
        }

        // 具体拜访机构
        // 机构类型
        if(fragment.jgTypeBean == null){
            ToastUtils.showShort("请选择机构类型")
            return
        }

        // 如果机构类型为 其他 机构名称要填写
        var orgId:Int? = 0
        var orgName:String? = null
        var latitude:String? = null
        var longitude:String? = null
        // The branch is chosen by the type's display label, not its dictValue; the typed name is
        // trimmed, so a name of only spaces counts as missing.
        if(fragment.jgTypeBean!!.dictLabel == "其他"){
            orgName = fragment.view?.findViewById<EditText>(R.id.tvOrgName)!!.text.toString().trim()
            if(TextUtils.isEmpty(orgName)){
                ToastUtils.showShort("请选择机构名称")
                return
            }
        }else{
            if(fragment.resultOrgData == null){
                ToastUtils.showShort("请选择机构名称")
                return
            }
            orgId = fragment.resultOrgData?.orgId
            orgName = fragment.resultOrgData?.visitOrgName
            latitude = fragment.resultOrgData?.latitude
            longitude = fragment.resultOrgData?.longitude
        }

        // 选择了疫苗
        if(fragment.selectSku.isEmpty()){
            ToastUtils.showShort("请选择疫苗")
            return
        }


        // One VisitDetailsData per selected SKU, holding only its skuId, in the order of
        // selectSku.
        val visitProducts = ArrayList<VisitDetailsData>()
        fragment.selectSku.forEach {
            val visitDetailsData = VisitDetailsData(it.skuId)
            visitProducts.add(visitDetailsData)
        }

        // completionState 0, visitSource 0 and visitId null are always sent as fixed values. The two
        // `!!` cannot fail because both beans were checked above.
        val vo = PostPlanVo(
            cityId = fragment.cityId,
            completionState = 0,
            countyId = fragment.countyId,
            orgId = orgId,
            orgType = fragment.jgTypeBean?.dictValue!!,
            planDate = planTime,
            provinceId = fragment.provinceId,
            visitId = null,
            visitOrgName = orgName,
            visitSource = 0,
            visitType = fragment.visitTypeBean?.dictValue!!,
            latitude = latitude,
            longitude = longitude,
            tgsVisitDetails = visitProducts
        )
        // The plan becomes a single JSON string, which SkuPostRequestConfig receives together with
        // the fragment.
        val paramsJsonString = GsonUtils.toJson(vo)
        // 创建 SkuPostRequestConfig 实例并传入所需的参数
        val conversion = SkuPostRequestConfig(fragment,paramsJsonString)

        // Awaiting the deferred suspends run until the server answers; if await throws, run ends
        // before either toast.
        val data = coroutineScope.Posts<ResultEnty>("/tgsAPI/visit/insertVisitPlan", null, conversion)
        val result = data.await()

        // The refresh message is posted before the page closes, so the plan list can update by the
        // time the user is back on it.
        if(result.success){
            ToastUtils.showShort(result.msg)
            // 通知刷新计划列表
            PostVisitMsg(0).post()

            // 关闭页面
            fragment.nav().popBackStack()
        }else{
            // A failure only shows the server message; the page stays open with its inputs so the
            // user can submit again.
            ToastUtils.showShort(result.msg)
        }
    }
}
