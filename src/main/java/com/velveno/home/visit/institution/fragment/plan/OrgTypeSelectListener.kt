/*
 * Handles a pick in the organization-type dialog: it closes the dialog, stores the choice on the
 * fragment, shows its label and resets the organization-name field. A label containing 其他 turns
 * that field into free text input. Any other label makes it a read-only picker that opens
 * jieGouListener, and the name list is reloaded through getOrgNameList.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

internal class OrgTypeSelectListener(
    private val dialog: ButtomDialog<ResultDictData>,
    private val fragment: AddNewPlanFragment,
) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {
    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()
        fragment.jgTypeBean = bean
        val dictLabel = bean.dictLabel
        // view!! and activity!! throw if the click arrives after the fragment's view or activity
        // has been released.
        fragment.view!!.findViewById<TextView>(R.id.tvJGName).text = dictLabel
        fragment.view!!.findViewById<TextView>(R.id.tvJGName)
            .setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.color_blackd9))
        // Clearing resultOrgData and the name text on every pick keeps a name chosen under the
        // previous type from carrying over.
        fragment.resultOrgData = null
        fragment.view!!.findViewById<EditText>(R.id.tvOrgName).setText("")
        if (dictLabel.contains("其他")) {
            fragment.view!!.findViewById<EditText>(R.id.tvOrgName).hint = "请输入"
            fragment.view!!.findViewById<EditText>(R.id.tvOrgName).isFocusable = true
            fragment.view!!.findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = true
            // With no click listener, tapping the field only types into it, and the edit icon is
            // hidden in this mode.
            fragment.view!!.findViewById<EditText>(R.id.tvOrgName).setOnClickListener(null)
            fragment.view!!.findViewById<ImageView>(R.id.ivEdit).visibility = View.INVISIBLE
        } else {
            fragment.view!!.findViewById<EditText>(R.id.tvOrgName).hint = "请选择"
            fragment.view!!.findViewById<EditText>(R.id.tvOrgName).isFocusable = false
            fragment.view!!.findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = false
            fragment.view!!.findViewById<EditText>(R.id.tvOrgName)
                .setOnClickListener(fragment.jieGouListener)
            fragment.view!!.findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE

            // The name list is refetched only for picker types, after the field has been
            // reconfigured.
            fragment.getOrgNameList()
        }
    }
}
