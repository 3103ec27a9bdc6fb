/*
 * Handles a pick in the bottom dialog of dictionary types and reconfigures the organisation field
 * to match. Each pick stores the bean on the activity, shows its label, and clears any
 * organisation chosen earlier along with its text. A label containing 其他 turns the field into free
 * text that re-checks the button on non-empty edits; any other label makes it read-only and sends
 * taps on the field and its row to the activity's jieGouListener. checkButton runs at the end
 * either way.
 */
package com.velveno.home.visit.institut

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.expand.afterTextChanged
import com.velveno.home.R

class JKTypeSelectListener(
    private val dialog: ButtomDialog<ResultDictData>,
    private val activity: EditNewVisitActivity
) :
    ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {

    override fun onClicker(bean: ResultDictData) {

        dialog.dismiss()

        activity.jgTypeBean = bean

        val name = bean.dictLabel

        activity.findViewById<TextView>(R.id.tvJGName2).text = name

        // Cleared so an organisation chosen under the previous type can't carry over into the new
        // one.
        activity.resultOrgData = null


        activity.findViewById<EditText>(R.id.tvOrgName2).setText("")


        if (name.contains("其他")) {
            activity.findViewById<EditText>(R.id.tvOrgName2).hint = "请输入"
            // Focus must be enabled for typed input; the else branch disables it so taps only open
            // the picker.
            activity.findViewById<EditText>(R.id.tvOrgName2).isFocusable = true
            activity.findViewById<EditText>(R.id.tvOrgName2).isFocusableInTouchMode = true
            activity.findViewById<EditText>(R.id.tvOrgName2).setOnClickListener(null)
            activity.findViewById<LinearLayout>(R.id.llJgName2).setOnClickListener(null)

            activity.findViewById<ImageView>(R.id.ivEdit2).visibility = View.INVISIBLE

            activity.findViewById<EditText>(R.id.tvOrgName2).afterTextChanged {
                if (!TextUtils.isEmpty(it)) {
                    activity.checkButton()
                }
            }

        } else {
            activity.findViewById<EditText>(R.id.tvOrgName2).hint = "请选择"
            activity.findViewById<EditText>(R.id.tvOrgName2).isFocusable = false
            activity.findViewById<EditText>(R.id.tvOrgName2).isFocusableInTouchMode = false
            activity.findViewById<EditText>(R.id.tvOrgName2)
                .setOnClickListener(activity.jieGouListener)
            activity.findViewById<LinearLayout>(R.id.llJgName2)
                .setOnClickListener(activity.jieGouListener)

            activity.findViewById<ImageView>(R.id.ivEdit2).visibility = View.VISIBLE
        }

        activity.checkButton()
    }

}
