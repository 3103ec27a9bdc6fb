/*
 * Handles a pick from the bottom dialog of visit types. The entry is stored as visitTypeBean, its
 * label is shown in tvTypeName in black, its value goes to the view model and the button is
 * re-checked. The tvTeamRed marker is visible only when the label equals "经理协访" exactly.
 */
package com.velveno.home.visit.institut

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

class AddNewVisitActivityTypeListener(
    private val dialog: ButtomDialog<ResultDictData>,
    private val activity: AddNewVisitActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {
    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()
        activity.visitTypeBean = bean
        var name = bean.dictLabel
        // INVISIBLE, used in both branches rather than GONE, keeps the marker's space reserved, so
        // the layout does not shift when the type changes.
        if ("经理协访" == name) {
            //设置显示*
            activity.findViewById<TextView>(R.id.tvTeamRed).setVisibility(View.VISIBLE)
        } else {
            //设置隐藏*
            activity.findViewById<TextView>(R.id.tvTeamRed).setVisibility(View.INVISIBLE)
        }
        activity.findViewById<TextView>(R.id.tvTypeName)
            .setText(name)
        activity.findViewById<TextView>(R.id.tvTypeName).setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.color_blackd9
            )
        )
        activity.getVisitViewModel()
            .upVisitType(bean.dictValue)
        //检测按钮
        activity.checkButton()
    }
}
