/*
 * Takes the organization chosen in SelectVisitOrgDialog and keeps it only when
 * CaculateDistanceUtils.isDistance accepts the distance from the activity's location to the
 * organization, with bean.checkDistance as the limit. If it is accepted, the activity's
 * resultOrgData, tvOrgName, view model, getSkuMengz and checkButton are updated in sequence. If it
 * is rejected, a confirm popup is shown instead.
 */
package com.velveno.home.visit.institut

import android.widget.EditText
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.home.R
import com.velveno.home.dialog.SelectVisitOrgDialog
import com.velveno.home.utils.CaculateDistanceUtils

class AddNewVisitActivityOrgListener(
    private val selectVisitOrgDialog: SelectVisitOrgDialog,
    private val activity: AddNewVisitActivity
) : SelectVisitOrgDialog.OnDialogSelectOnClickLister {
    override fun onClicker(bean: ResultVisitJMData) {
        selectVisitOrgDialog.dismiss()
        //判断是否在可以选的范围内
        val mLatitude = bean.latitude
        val mLongitude = bean.longitude
        // Null coordinates reach isDistance when aMapLocation is null, because of the safe calls.
        // checkDistance also fills the popup's meter figure, so 300 produces "超过300米".
        if (CaculateDistanceUtils.isDistance(
                mLatitude, mLongitude,
                activity.aMapLocation?.latitude, activity.aMapLocation?.longitude,
                bean.checkDistance
            )
        ) {
            activity.resultOrgData = bean
            val name = bean.visitOrgName
            activity.findViewById<EditText>(R.id.tvOrgName).setText(name)
            // Reads resultOrgData, which was just set to bean, so the org id and name sent are
            // that entry's.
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
                        // The selection is cleared only after the user confirms the popup. Until
                        // then, the state from before the pick stays in place.
                        activity.resultOrgData = null
                        activity.findViewById<EditText>(R.id.tvOrgName).setText("")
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
