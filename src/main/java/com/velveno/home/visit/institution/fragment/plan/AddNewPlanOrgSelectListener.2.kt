package com.velveno.home.visit.institution.fragment.plan

import android.widget.EditText

import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

class AddNewPlanOrgSelectListener(
    private val dialog:ButtomDialog<ResultVisitJMData>,
    private val fragment:AddNewPlanFragment
): ButtomDialog.OnDialogSelectOnClickLister<ResultVisitJMData> {
    /**
     * Stores the whole bean so the save step can read its orgId and coordinates. The form check
     * runs after the name field is filled.
     */
    override fun onClicker(bean: ResultVisitJMData) {
        dialog.dismiss()
        fragment.resultOrgData = bean
        val visitOrgName = bean.visitOrgName
        fragment.view?.findViewById<EditText>(R.id.tvOrgName)!!.setText(visitOrgName)
        fragment.checkForm()
    }

}
