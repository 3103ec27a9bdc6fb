/*
 * Handles an education type picked in the bottom dialog. It stores the type on the activity and
 * shows its name. It then chooses which of two input sections to show, from the activity's line
 * setting and the type name. It clears the people lists and then loads the file list for the new
 * type's online type id.
 */
package com.velveno.home.visit.education.fragment.operation

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.visit.ResultTypeListData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

internal class EducationTypeSelectListener(
    private val dialog: ButtomDialog<ResultTypeListData>,
    private val activity: AddEducationActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultTypeListData> {

    override fun onClicker(bean: ResultTypeListData) {
        dialog.dismiss()
        activity.dictData = bean
        val name = bean.name
        activity.findViewById<TextView>(R.id.tv_education_type).text = name
        activity.findViewById<TextView>(R.id.tv_education_type)
            .setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        // Both sections are hidden first, so each branch below shows exactly one of lltype1 or
        // lltype2.
        activity.findViewById<LinearLayout>(R.id.lltype1).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.lltype2).visibility = View.GONE
        // The people from the previous type are dropped, so they cannot carry over into the new
        // one.
        activity.peopleList.clear()
        activity.selectPeople.clear()
        // When the line is "线下", the type name is not checked and lltype1 is always shown.
        if ("线下" == activity.educationLine) {
            activity.findViewById<LinearLayout>(R.id.lltype1).visibility = View.VISIBLE
        } else {
            when (name) {
                "传统媒体宣传" -> {
                    activity.findViewById<LinearLayout>(R.id.lltype2).visibility = View.VISIBLE
                    // Traditional media uses the reading-count label and hides ll_lin2. The two
                    // other media types below show ll_lin2 and use the play-count label.
                    activity.findViewById<TextView>(R.id.tvPlayNum).text = "阅读量"
                    activity.findViewById<LinearLayout>(R.id.ll_lin2).visibility = View.GONE
                }
                "新媒体宣传" -> {
                    activity.findViewById<LinearLayout>(R.id.lltype2).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.ll_lin2).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvPlayNum).text = "播放量"
                }
                "网络宣传" -> {
                    activity.findViewById<LinearLayout>(R.id.lltype2).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvPlayNum).text = "播放量"
                    activity.findViewById<LinearLayout>(R.id.ll_lin2).visibility = View.VISIBLE
                }
                else -> {
                    activity.findViewById<LinearLayout>(R.id.lltype1).visibility = View.VISIBLE
                }
            }
        }

        // dictData was set at the start of this method, so the file list is loaded for the type
        // picked just now.
        activity.getFileList(activity.dictData?.onlineTypeId!!)
    }
}
