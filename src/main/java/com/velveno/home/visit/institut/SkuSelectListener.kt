/*
 * Dialog callback that stores the chosen items on the activity and publishes the same list
 * instance to the view model.
 */
package com.velveno.home.visit.institut

import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.dialog.EditVisitFullSkuDialog

/** 拜访全品规弹框的选择回调 */
class SkuSelectListener(private val activity: EditNewVisitActivity):EditVisitFullSkuDialog.setItemClickener {
    override fun onClick(list: java.util.ArrayList<TgsVisitDetail>) {
        activity.skuSelectList = list
        activity.visitViewModel.skuList.value = list
    }

}
