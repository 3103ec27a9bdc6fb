/*
 * Fills one visit-list row from a ResultManageListData record. The visit source sets the label
 * text, background and colour of tvType. The visit time shows formatted, or the plan date shows as
 * it is. The completion state sets the status text and whether tvVisitName carries the right-hand
 * drawable loaded once in init.
 */
package com.velveno.census.itemview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velveno.base.utils.TimeUtils
import com.velveno.census.R
import com.velveno.census.bean.ResultManageListData

class VisitManageItemView : LinearLayout {

    /**
     * One Drawable instance is shared by every setData call on this view, so the setBounds calls
     * below change this same object each time.
     */
    private val rightDrawable: Drawable
    val right_2: Drawable get() = rightDrawable

    /**
     * Both short constructors pass defStyleAttr 0 to the three-argument one, so init runs the same
     * way whatever path is used.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The layout has to be inflated into this view before setData looks up its child
        // TextViews.
        inflate(context, R.layout.item_visit_manage, this)
        rightDrawable = resources.getDrawable(R.mipmap.me_right)
    }

    fun setData(data: ResultManageListData) {
        // A source other than 0, 1 or 2 leaves tvType untouched, so a reused row keeps the
        // previous record's label.
        when (data.visitSource) {
            0 -> {
                findViewById<TextView>(R.id.tvType).text = "计划拜访"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.shape_bg_plan1)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
            }
            1 -> {
                findViewById<TextView>(R.id.tvType).text = "现场拜访"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.shape_bg_plan2)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_2))
            }
            2 -> {
                findViewById<TextView>(R.id.tvType).text = "下达任务"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.shape_bg_plan3)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
            }
        }

        findViewById<TextView>(R.id.tvVisitName).text = data.visitOrgName

        findViewById<TextView>(R.id.visitTypeName).text = data.visitTypeName

        val visitTime = data.visitTime
        val planDate = data.planDate
        // A null or empty visitTime falls back to planDate, shown unformatted; otherwise the time
        // is reformatted through TimeUtils.
        if (TextUtils.isEmpty(visitTime)) {
            findViewById<TextView>(R.id.tvTime).text = planDate
        } else {
            findViewById<TextView>(R.id.tvTime).text = visitTime?.let { TimeUtils.getString2yyss2(it) }
        }

        when (data.completionState) {
            0 -> {
                findViewById<TextView>(R.id.tvVisitType).text = "待完成"
                // Clearing the drawables stops a reused row from keeping the icon set by a
                // completed or cancelled record.
                findViewById<TextView>(R.id.tvVisitName).setCompoundDrawables(null, null, null, null)
            }
            1 -> {
                findViewById<TextView>(R.id.tvVisitType).text = "已完成"

                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // 55 by 55 pixels before it is attached on the right.
                rightDrawable.setBounds(0, 0, 55, 55)
                findViewById<TextView>(R.id.tvVisitName).setCompoundDrawables(null, null, rightDrawable, null)

            }
            2 -> {
                findViewById<TextView>(R.id.tvVisitType).text = "已取消"

                rightDrawable.setBounds(0, 0, 55, 55)
                findViewById<TextView>(R.id.tvVisitName).setCompoundDrawables(null, null, rightDrawable, null)
            }
        }

        findViewById<TextView>(R.id.tvNickName).text = data.nickName
    }

}
