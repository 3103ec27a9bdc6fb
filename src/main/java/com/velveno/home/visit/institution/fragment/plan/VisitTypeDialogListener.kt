/*
 * Handles a visit type pick from a bottom dialog. It closes the dialog, stores the item as
 * visitTypeBean and shows its label in dark text in tvTypeName.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

class VisitTypeDialogListener(private val dialog: ButtomDialog<ResultDictData>, private val activity: AddNewPlanActivity) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData>{
    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()
        activity.visitTypeBean = bean
        val name = bean.dictLabel
        activity.findViewById<TextView>(R.id.tvTypeName).text =name
        activity.findViewById<TextView>(R.id.tvTypeName).setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        // checkForm runs last, after visitTypeBean and the label are set, so it sees the new
        // choice.
        activity.checkForm()
    }
}
