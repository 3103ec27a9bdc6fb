/*
 * Handles a pick of a visit organisation from a bottom dialog, accepting it only when isDistance
 * passes for the bean's coordinates, the current location and the bean's checkDistance. An
 * accepted pick is stored on the activity, shown in the field, and followed by checkButton;
 * getSkuMengz with its orgId then runs only when a type is set and its label is not exactly 其他. A
 * rejected pick shows a confirm popup whose button clears the stored organisation and the field
 * text.
 */
package com.velveno.home.visit.institut

import android.widget.EditText
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R
import com.velveno.home.utils.CaculateDistanceUtils

class OldOrgSelectListener(
    private val dialog: ButtomDialog<ResultVisitJMData>,
    private val activity: EditNewVisitActivity
) :
    ButtomDialog.OnDialogSelectOnClickLister<ResultVisitJMData> {

    override fun onClicker(bean: ResultVisitJMData) {
        dialog.dismiss()

        // aMapLocation may be null, so null coordinates are passed through to isDistance.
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
