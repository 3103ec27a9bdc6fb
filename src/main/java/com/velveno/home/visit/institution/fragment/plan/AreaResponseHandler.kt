/*
 * Handles the province/city/county list response for AddNewPlanActivity. On success it stores the
 * list on the activity and opens area selection; an error or an unsuccessful result shows a short
 * toast.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.Entity
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.net.ResponseHandler

/**
 * 省市区列表请求回调
 */
class AreaResponseHandler(private val activity: AddNewPlanActivity) : ResponseHandler<Entity<ArrayList<ProvinceCityCountyBean>>>() {
    override fun onErrorData(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onSuccessData(result: Entity<ArrayList<ProvinceCityCountyBean>>) {
        if (result.isSucessce) {
            // The list is assigned before selectArea runs, so the activity already holds it when
            // selection starts.
            activity.areaList = result.data
            activity.selectArea(result.data)
        } else {
            // A null msg shows no toast at all.
            result.msg?.let { ToastUtils.showShort(it) }
        }
    }
}
