/*
 * Handles picking an institution from a bottom dialog: the dialog closes, then the pick is
 * accepted only if the current location is within the institution's checkDistance. An accepted
 * pick is saved on the activity, shown in tvOrgName and passed to the view model, followed by
 * getSkuMengz and checkButton. Otherwise a confirm popup states the distance limit.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.widget.EditText
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R
import com.velveno.home.utils.CaculateDistanceUtils

// 机构名称选择点击事件
class OrgNameClick(private val dialog: ButtomDialog<ResultVisitJMData>,private val activity:AddNewVisitActivity) :ButtomDialog.OnDialogSelectOnClickLister<ResultVisitJMData> {
    override fun onClicker(bean: ResultVisitJMData) {
        //销毁选择dailog
        dialog.dismiss()
        // 判断距离是否在范围内
        if (CaculateDistanceUtils.isDistance(bean.latitude,bean.longitude,activity.aMapLocation?.latitude,activity.aMapLocation?.longitude,bean.checkDistance))
        {
            // 距离在范围内
        //保存机构数据
        activity.resultOrgData = bean
        //显示机构数据
        activity.findViewById<EditText>(R.id.tvOrgName).setText(bean.visitOrgName)
        //更新机构类型
        activity.visitViewModel.upJgType(activity.resultOrgData?.orgId,activity.resultOrgData?.visitOrgName)
            activity.getSkuMengz()
            activity.checkButton()
        }else{
        // 距离在范围外
        //显示提示框
        XPopup.Builder(activity).asConfirm("提示","当前位置距该机构超过${bean.checkDistance}米，请重新选择",""
            ,"确定",{
                // Confirming also clears an institution accepted by an earlier pick, leaving the
                // field empty.
                activity.resultOrgData = null
                activity.findViewById<EditText>(R.id.tvOrgName).setText("")
            },null,true,R.layout.dialog_center_confirm_ios_new)
            .show()

        }





    }
}
