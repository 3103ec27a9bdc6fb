/*
 * Handles a pick in the visit-type bottom dialog: it stores the chosen entry on the activity,
 * shows its label, passes its value to the view model and rechecks whether the button is lit. The
 * tvTeamRed marker is shown only when the label equals 经理协访. Otherwise it is made INVISIBLE, which
 * keeps its layout space.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

/**
 * 拜访类型Dialog回调
 */
class VisitTypeDialogListener(
    private val dialog: ButtomDialog<ResultDictData>,
    private val activity: AddNewVisitActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {
    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()

        activity.visitTypeBean = bean
        val orgName = bean.dictLabel
        //经理协访时显示tvTeamRed
        if ("经理协访" == orgName) {
            activity.findViewById<TextView>(R.id.tvTeamRed).visibility = View.VISIBLE
        } else {
            activity.findViewById<TextView>(R.id.tvTeamRed).visibility = View.INVISIBLE
        }

        activity.findViewById<TextView>(R.id.tvTypeName).text = orgName
        activity.findViewById<TextView>(R.id.tvTypeName)
            .setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))


        //更新拜访类型
        activity.visitViewModel.upVisitType(bean.dictValue)
        //检查按钮的点亮状态
        activity.checkButton()
    }
}
