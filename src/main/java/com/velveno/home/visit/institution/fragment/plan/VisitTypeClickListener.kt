/*
 * Applies a choice from the visit type dialog: it closes the dialog, stores the bean on the
 * fragment, and shows its dictLabel in tvTypeName with the color_blackd9 text color.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

internal class VisitTypeClickListener(
    private val dialog: ButtomDialog<ResultDictData>,
    private val fragment: AddNewPlanFragment
) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {

    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()
        fragment.visitTypeBean = bean
        fragment.view?.findViewById<TextView>(R.id.tvTypeName)!!.text = bean.dictLabel
        fragment.view?.findViewById<TextView>(R.id.tvTypeName)!!.setTextColor(
            ContextCompat.getColor(fragment.activity!!, R.color.color_blackd9)
        )
        // Runs last, after visitTypeBean and the label have both been updated.
        fragment.checkForm()
    }
}
