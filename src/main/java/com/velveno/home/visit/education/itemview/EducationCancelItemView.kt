/*
 * A list item view for a cancelled entry. It inflates its layout once in init, and then setData
 * fills in the SKU name, the area, a tag showing where the task came from, and the education type
 * name.
 */
package com.velveno.home.visit.education.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.velveno.date.ResultEducationListData
import com.velveno.home.R
import kotlinx.android.synthetic.main.item_education_cancel.view.*

/**
 * 已取消 itemview
 */
class EducationCancelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_education_cancel, this)
    }

    fun setData(data: ResultEducationListData) {
        tvName.text = data.skuName
        tvAreaName.text = data.areaName

        //任务来源，0.自主创建  1.下达任务
        when (data.educationSource) {
            // educationSource 0 gets the self-created tag in style 1, and 1 gets the assigned-task
            // tag in style 3. Any other value leaves the tag's text, background and colour as they
            // already were.
            0 -> {
                tvType.text = "自主创建"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.visit_type_top_1
                    )
                )
            }
            1 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.visit_type_top_3
                    )
                )
            }
        }

        //宣教类型名称
        val typeName = data.educationTypeName
        // The type name is shown as given, with no "-" placeholder when it is empty.
        tvTypeName.text = typeName
    }
}
