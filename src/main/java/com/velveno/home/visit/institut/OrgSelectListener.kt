/*
 * Applies the same distance gate as OldOrgSelectListener to an organisation chosen in
 * SelectVisitOrgDialog rather than a bottom dialog. When isDistance accepts the pick, the bean
 * becomes resultOrgData, its name fills the field and checkButton runs; getSkuMengz follows only
 * with a type set whose label isn't exactly 其他. Otherwise a confirm popup stating the
 * checkDistance limit appears, and confirming it clears both the stored organisation and the
 * field.
 */
package com.velveno.home.visit.institut

import android.widget.EditText
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.home.R
import com.velveno.home.dialog.SelectVisitOrgDialog
import com.velveno.home.utils.CaculateDistanceUtils

class OrgSelectListener(
    private val selectVisitOrgDialog: SelectVisitOrgDialog,

    private val activity: EditNewVisitActivity
) : SelectVisitOrgDialog.OnDialogSelectOnClickLister {
    override fun onClicker(bean: ResultVisitJMData) {
        selectVisitOrgDialog.dismiss()

        val result = CaculateDistanceUtils.isDistance(
            bean.latitude,
            bean.longitude,
            activity.aMapLocation?.latitude,
            activity.aMapLocation?.longitude,
            bean.checkDistance
        )

        if (result) {

            activity.resultOrgData = bean

            val nameOrg = bean.visitOrgName

            activity.findViewById<EditText>(R.id.tvOrgName2).setText(nameOrg)

            // checkButton runs before the type checks, so the button state updates even when the
            // early returns skip getSkuMengz.
            activity.checkButton()

            if (activity.jgTypeBean == null) {
                return
            }

            if (activity.jgTypeBean?.dictLabel == "其他") {
                return
            }

            if (activity.resultOrgData == null) {
                return
            }


            activity.getSkuMengz(activity.resultOrgData?.orgId)

        } else {

            XPopup
                .Builder(activity)
                .asConfirm(
                    "提示",
                    "当前位置距该机构超过${bean.checkDistance}米，请重新选择",
                    "",
                    "确定",
                    {
                        activity.resultOrgData = null
                        activity.findViewById<EditText>(R.id.tvOrgName2).setText("")
                    }, null, true, R.layout.dialog_center_confirm_ios_new
                )
                .show()

        }

    }

}
