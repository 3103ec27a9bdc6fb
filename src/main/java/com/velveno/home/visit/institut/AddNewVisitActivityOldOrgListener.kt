/*
 * Handles a pick from a bottom dialog of organizations, accepting it only if
 * CaculateDistanceUtils.isDistance reports the current location within the entry's checkDistance.
 * On acceptance the entry becomes resultOrgData, its name fills tvOrgName, the view model gets its
 * orgId and name, and getSkuMengz then checkButton run in that order. Otherwise a confirm popup
 * names the limit.
 */
package com.velveno.home.visit.institut

import android.widget.EditText
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R
import com.velveno.home.utils.CaculateDistanceUtils

class AddNewVisitActivityOldOrgListener(
    private val dialog: ButtomDialog<ResultVisitJMData>,
    private val activity: AddNewVisitActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultVisitJMData> {
    override fun onClicker(bean: ResultVisitJMData) {
        dialog.dismiss()
        //判断是否在可以选的范围内
        val mLatitude = bean.latitude
        val mLongitude = bean.longitude
        // The activity's location is read through safe calls, so null coordinates are passed when
        // no aMapLocation is held. The popup text treats checkDistance as meters: with 500, it
        // reports the location as more than 500 meters away.
        if (CaculateDistanceUtils.isDistance(
                mLatitude, mLongitude,
                activity.aMapLocation?.latitude, activity.aMapLocation?.longitude,
                bean.checkDistance
            )
        ) {
            activity.resultOrgData = bean
            val name = bean.visitOrgName
            activity.findViewById<EditText>(R.id.tvOrgName).setText(name)
            activity.getVisitViewModel().upJgType(
                activity.resultOrgData?.orgId,
                activity.resultOrgData?.visitOrgName
            )
            activity.getSkuMengz()
            //检测按钮
            activity.checkButton()
        } else {
            //当前位置超过可以选的机构范围  提示
            XPopup.Builder(activity)
                .asConfirm(
                    "提示",
                    "当前位置距该机构超过${bean.checkDistance}米，请重新选择",
                    "",
                    "确定",
                    {
                        // Runs only when the popup is confirmed, clearing the stored entry and the
                        // field together before the button is re-checked.
                        activity.resultOrgData = null
                        activity.findViewById<EditText>(R.id.tvOrgName).setText("")
                        //检测按钮
                        activity.checkButton()
                    },
                    null,
                    true,
                    R.layout.dialog_center_confirm_ios_new
                )
                .show()
        }
    }
}
