/*
 * Reacts to a pick in the institution type bottom dialog. It closes the dialog, stores the item as
 * jgTypeBean, shows its label in dark text and clears any previously chosen organisation. A label
 * containing "其他" turns tvOrgName into a free-text field: its pickers are unhooked and the edit
 * icon is hidden. Any other label makes the field read-only, routes taps on it and on its row to
 * jieGouListener, shows the icon and fetches the organisation list.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

class JgTypeSelectListener(private val dialog: ButtomDialog<ResultDictData>, private val activity: AddNewPlanActivity) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {
    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()
        activity.jgTypeBean = bean
        val name = bean.dictLabel
        activity.findViewById<TextView>(R.id.tvJGName).text =name
        activity.findViewById<TextView>(R.id.tvJGName).setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        // Dropping the earlier organisation and blanking the field keeps a stale choice from
        // staying paired with the new type.
        activity.resultOrgData = null
        activity.findViewById<EditText>(R.id.tvOrgName).setText("")
        if (name.contains("其他")){
            activity.findViewById<EditText>(R.id.tvOrgName).setHint("请输入")
            activity.findViewById<EditText>(R.id.tvOrgName).setFocusable(true)
            activity.findViewById<EditText>(R.id.tvOrgName).setFocusableInTouchMode(true)
            // Removing both click listeners stops a picker from opening while the user types.
            activity.findViewById<EditText>(R.id.tvOrgName).setOnClickListener(null)
            activity.findViewById<LinearLayout>(R.id.llSelect5).setOnClickListener(null)
            activity.findViewById<ImageView>(R.id.ivEdit).visibility = View.INVISIBLE
        } else {
            activity.findViewById<EditText>(R.id.tvOrgName).setHint("请选择")
            // With focus disabled, the field cannot be typed into, so taps reach jieGouListener
            // instead.
            activity.findViewById<EditText>(R.id.tvOrgName).setFocusable(false)
            activity.findViewById<EditText>(R.id.tvOrgName).setFocusableInTouchMode(false)
            activity.findViewById<EditText>(R.id.tvOrgName).setOnClickListener(activity.jieGouListener)
            activity.findViewById<LinearLayout>(R.id.llSelect5).setOnClickListener(activity.jieGouListener)
            activity.findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE
            // The organisation list is requested again each time a type without "其他" is picked.
            activity.getOrgNameList()
        }
    }
}
