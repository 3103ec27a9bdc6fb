/*
 * Handles a pick from a bottom dialog of ResultDictData entries for the edit-visit screen. It
 * closes the dialog, stores the entry on the activity, shows its label in two text views and
 * clears any organisation chosen earlier. It then sets the organisation field to free typing when
 * the label contains "其他". Otherwise the field becomes pick-only and a tap opens the activity's
 * jieGouListener. Last, it asks the activity to re-check its button.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.expand.afterTextChanged
import com.velveno.home.R

class EditNewVisitActivityShowJKTypeDialog1(
    private val dialog: ButtomDialog<ResultDictData>,
    private val activity: EditNewVisitActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {

    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()
        activity.jgTypeBean = bean
        val huname = bean.dictLabel
        activity.findViewById<TextView>(R.id.tvJGName).setText(huname)
        activity.findViewById<TextView>(R.id.tvorgType).setText(huname)

        activity.findViewById<TextView>(R.id.tvJGName)
            .setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9));
        //清空已选机构
        activity.resultOrgData = null
        activity.findViewById<EditText>(R.id.tvOrgName).setText("")
        activity.findViewById<TextView>(R.id.tvvisitOrgName).setText("")
        if (huname!!.contains("其他")) {
            activity.findViewById<EditText>(R.id.tvOrgName).hint = "请输入"
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusable = true
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = true
            activity.findViewById<EditText>(R.id.tvOrgName).setOnClickListener(null)
            activity.findViewById<ImageView>(R.id.ivEdit).setVisibility(View.INVISIBLE)
            // The tag on tvOrgName marks that the text watcher is already attached; without it,
            // each pick of an "其他" entry would add another JkTypeClicker watcher.
            if (activity.findViewById<EditText>(R.id.tvOrgName).getTag(R.id.tvOrgName) == null) {
                activity.findViewById<EditText>(R.id.tvOrgName).afterTextChanged(JkTypeClicker(activity))
                activity.findViewById<EditText>(R.id.tvOrgName).setTag(R.id.tvOrgName, true)
            }
        } else {
            activity.findViewById<EditText>(R.id.tvOrgName).hint = "请选择"
            // With focus turned off, the EditText acts like a button, so a tap reaches
            // jieGouListener instead of opening the keyboard.
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusable = false
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = false
            activity.findViewById<EditText>(R.id.tvOrgName)
                .setOnClickListener(activity.jieGouListener)
            activity.findViewById<ImageView>(R.id.ivEdit).setVisibility(View.VISIBLE)
        }
        // Runs last so the check sees the new type and the cleared organisation.
        activity.checkButton()
    }
}
