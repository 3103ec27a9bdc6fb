/*
 * Shows one finished education record as a row. The init block inflates item_education_finish into
 * this LinearLayout, and setData then copies the record's name, area and type name into the
 * inflated text views and styles the tvType tag by educationSource, so setData only works after
 * inflation has run.
 */
package com.velveno.home.visit.education.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.velveno.date.ResultEducationListData
import com.velveno.home.R
import kotlinx.android.synthetic.main.item_education_finish.view.*

class EducationFinishItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context,R.layout.item_education_finish,this)
    }
    fun setData(data: ResultEducationListData){
        tvName.text = data.skuName
        tvAreaName.text = data.areaName
        // Only sources 0 and 1 set the tag. Any other value leaves tvType's text, background and
        // colour as they were, so calling setData again on the same view keeps the earlier
        // record's tag.
        when(data.educationSource){
            0->{
                tvType.text = "自主创建";
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1);
                tvType.setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_1))
            }
            1->{
                tvType.text = "下达任务";
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3);
                tvType.setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_3))
            }
        }
        tvTypeName.text = data.educationTypeName
    }
}
