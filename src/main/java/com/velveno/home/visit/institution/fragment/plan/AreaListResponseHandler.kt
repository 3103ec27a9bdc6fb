/*
 * Handles the area list response for AddNewPlanFragment. On success it stores the
 * province/city/county list on the fragment and passes it to the fragment's selectArea; otherwise
 * it toasts the error message.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.Entity
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.net.ResponseHandler

internal class AreaListResponseHandler(
    private val fragment: AddNewPlanFragment
) : ResponseHandler<Entity<java.util.ArrayList<ProvinceCityCountyBean>>>() {

    override fun onErrorData(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onSuccessData(result: Entity<java.util.ArrayList<ProvinceCityCountyBean>>) {
        if (result.isSucessce) {
            fragment.areaList = result.data
            fragment.selectArea(result.data)
        } else {
            val msg = result.msg
            // A failed result with no message shows nothing.
            if (msg != null) {
                ToastUtils.showShort(msg)
            }
        }
    }
}
