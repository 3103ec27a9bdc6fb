/*
 * Handles a pick from the bottom dialog of dictionary entries: the entry is stored as jgTypeBean,
 * its label is shown in tvJGName and its value goes to the view model. Any previously chosen
 * organization is then dropped. The organization field is switched either to free typing, when the
 * label contains "其他", or to a click-to-select mode driven by the activity's jieGouListener. The
 * button is re-checked last, after both the type and the organization state have changed.
 */
package com.velveno.home.visit.institut

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.expand.afterTextChanged
import com.velveno.home.R

class AddNewVisitActivityJKTypeListener(
    private val dialog: ButtomDialog<ResultDictData>,
    private val activity: AddNewVisitActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {
    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()
        activity.jgTypeBean = bean
        var name = bean.dictLabel
        activity.findViewById<TextView>(R.id.tvJGName)
            .setText(name)
        activity.findViewById<TextView>(R.id.tvJGName).setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.color_blackd9
            )
        )
        activity.getVisitViewModel()
            .upJgType(bean.dictValue)
        //清除数据
        activity.resultOrgData = null
        activity.findViewById<EditText>(R.id.tvOrgName)
            .setText("")
        if (name.contains("其他")) {
            //其他机构  可直接输入
            activity.findViewById<EditText>(R.id.tvOrgName)
                .setHint("请输入")
            // Both focus flags must be on for the EditText to take typing by touch, and the null
            // click listener stops the selection flow from opening.
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusable = true
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = true
            activity.findViewById<EditText>(R.id.tvOrgName).setOnClickListener(null)
            activity.findViewById<ImageView>(R.id.ivEdit).setVisibility(View.INVISIBLE)
            //检测按钮
            // Each pick has a new listener, so the field itself records that its watcher is added.
            val orgName = activity.findViewById<EditText>(R.id.tvOrgName)
            // A null tag means no watcher yet, so switching types back and forth still adds at
            // most one watcher from here.
            if (orgName.getTag(R.id.tvOrgName) == null) {
                orgName.setTag(R.id.tvOrgName, true)
                orgName.afterTextChanged(AddNewVisitActivityJKTypeOnClickerLambda(activity))
            }
        } else {
            activity.findViewById<EditText>(R.id.tvOrgName)
                .setHint("请选择")
            // With focus off the field behaves like a button, so its text only comes from the flow
            // that jieGouListener opens.
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusable = false
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = false
            activity.findViewById<EditText>(R.id.tvOrgName)
                .setOnClickListener(activity.jieGouListener)
            activity.findViewById<ImageView>(R.id.ivEdit).setVisibility(View.VISIBLE)
        }
        //检测按钮
        activity.checkButton()
    }
}
