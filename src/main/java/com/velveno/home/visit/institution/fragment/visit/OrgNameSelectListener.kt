/*
 * Handles a tap on an organisation in the bottom dialog by checking the distance from the
 * activity's location to it. An accepted choice is stored in the activity, written to both name
 * views and followed by checkButton. It then requests SKU data by orgId once a type other than 其他
 * is chosen. A rejected choice shows a popup stating the allowed distance.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.widget.EditText
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R
import com.velveno.home.utils.CaculateDistanceUtils

class OrgNameSelectListener(
    private val dialog: ButtomDialog<ResultVisitJMData>,
    private val activity: EditNewVisitActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultVisitJMData> {

    override fun onClicker(bean: ResultVisitJMData) {
        // The dialog is closed first, whichever branch follows.
        dialog.dismiss()
        // 计算当前位置与所选机构之间的距离
        val orgLatitude = bean.latitude
        val orgLongitude = bean.longitude
        // When aMapLocation is null, both current coordinates are passed as null.
        val isDistance = CaculateDistanceUtils.isDistance(
            orgLatitude,
            orgLongitude,
            activity.aMapLocation?.latitude,
            activity.aMapLocation?.longitude,
            bean.checkDistance
        )
        // 当前位置与所选机构距离在规定范围内
        if (isDistance) {
            // 选中的机构名
            activity.resultOrgData = bean
            val visitOrgName = bean.visitOrgName
            activity.findViewById<EditText>(R.id.tvOrgName).setText(visitOrgName)
            activity.findViewById<TextView>(R.id.tvvisitOrgName).text = visitOrgName

            // checkButton runs after resultOrgData is set, so it sees the new selection.
            activity.checkButton()
            // 已选机构类型且不为“其他”时继续
            if (activity.jgTypeBean == null) { return }
            if (activity.jgTypeBean?.dictLabel == "其他") {
                return
            }
            if (activity.resultOrgData == null) { return }
            activity.getSkuMengz(activity.resultOrgData?.orgId)
        } else {
            // With a checkDistance of 500 the message reads 当前位置距该机构超过500米，请重新选择.
            XPopup.Builder(activity)
                .asConfirm(
                    "提示", "当前位置距该机构超过${bean.checkDistance}米，请重新选择", "",
                    "确定",
                    {
                        // The stored selection and both views are cleared only when 确定 is pressed.
                        activity.resultOrgData = null
                        activity.findViewById<EditText>(R.id.tvOrgName).setText("")
                        activity.findViewById<TextView>(R.id.tvvisitOrgName).text = ""
                    },
                    null, true, R.layout.dialog_center_confirm_ios_new
                )
                .show()
        }
    }
}
