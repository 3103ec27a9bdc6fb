/*
 * Draws one finished-task row by inflating item_institution_finish once at construction and
 * filling it in setData. setData first sets up the SKU label: it is hidden when taskSkus is null
 * or empty, and otherwise it shows the count and opens a RelevantSkuDialog popup on click. It then
 * writes the organisation name and secondTitle, and branches on data.type to one of four helpers.
 * Each helper writes typeName into visitTypeName. Three of them style the tvType tag from
 * visitSource, and the fourth hides it.
 */
package com.velveno.home.task.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lxj.xpopup.XPopup
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultTaskListData
import com.velveno.home.R
import com.velveno.home.dialog.RelevantSkuDialog

class TaskFinishView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating into this attaches the layout's children to this LinearLayout, which lets
        // every later findViewById call reach them.
        inflate(context, R.layout.item_institution_finish, this)
    }

    fun setData(data: ResultTaskListData) {
        // A null list counts as 0. With three SKUs the label reads 相关SKU(3).
        val size = data.taskSkus?.size ?: 0
        if (size != 0) {
            findViewById<TextView>(R.id.tvSku).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSku).text = "相关SKU($size)"
        } else {
            findViewById<TextView>(R.id.tvSku).visibility = View.GONE
            findViewById<TextView>(R.id.tvSku).text = "相关SKU(0)"
        }
        // The listener is set even while the label is hidden. It captures this call's data, so a
        // rebound view opens the SKUs of the latest item.
        findViewById<TextView>(R.id.tvSku).setOnClickListener {
            // An immediately invoked lambda builds the dialog and gives it taskSkus before it is
            // passed to asCustom.
            XPopup.Builder(context).asCustom({
                val skuDialog = RelevantSkuDialog(context)
                skuDialog.setList(data.taskSkus)
                skuDialog
            }()).show()
        }
        findViewById<TextView>(R.id.tvVisitName).text = data.visitOrgName
        // Other types keep this raw text, and type 0 overwrites it with the formatted time below.
        findViewById<TextView>(R.id.tvVisitTime).text = data.secondTitle
        // A type outside 0 to 3 runs no helper, so tvType and visitTypeName keep whatever an
        // earlier setData left.
        when (data.type) {
            0 -> {
                visitAction(data)
                data.secondTitle?.let {
                    // A null secondTitle skips the formatting and leaves the null text set above.
                    val string2yyss2 = TimeUtils.getString2yyss2(it)
                    findViewById<TextView>(R.id.tvVisitTime).text = string2yyss2

                }
            }
            1 -> {
                educationAction(data)
            }
            2 -> {
                meetingAction(data)
            }
            3 -> {
                aefiAction(data)
            }
            else -> {
            }
        }
    }

    private fun visitAction(data: ResultTaskListData) {
        // This is made visible again because aefiAction may have hidden it during an earlier
        // binding.
        findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
        // Any visitSource other than 0, 1 or 2 leaves the tag visible but with its previous text
        // and style.
        when (data.visitSource) {
            0 -> {
                findViewById<TextView>(R.id.tvType).text = "计划拜访"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan1)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_1))

            }
            1 -> {
                findViewById<TextView>(R.id.tvType).text = "现场拜访"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan2)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_2))
            }
            2 -> {
                findViewById<TextView>(R.id.tvType).text = "下达任务"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan3)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_3))
            }
        }
        findViewById<TextView>(R.id.visitTypeName).text = data.typeName
    }

    private fun educationAction(data: ResultTaskListData) {
        findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
        // Only 0 and 1 are mapped here, and source 1 reuses the plan3 style that visitAction gives
        // to source 2.
        when (data.visitSource) {
            0 -> {
                findViewById<TextView>(R.id.tvType).text = "自主创建"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan1)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_1))

            }
            1 -> {
                findViewById<TextView>(R.id.tvType).text = "下达任务"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan3)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_3))
            }
        }
        findViewById<TextView>(R.id.visitTypeName).text = data.typeName
    }

    private fun meetingAction(data: ResultTaskListData) {
        findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
        // The mapping is the same as educationAction's, and unmapped sources keep the earlier tag
        // text and style.
        when (data.visitSource) {
            0 -> {
                findViewById<TextView>(R.id.tvType).text = "自主创建"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan1)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_1))

            }
            1 -> {
                findViewById<TextView>(R.id.tvType).text = "下达任务"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan3)
                findViewById<TextView>(R.id.tvType).setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_3))
            }
        }
        findViewById<TextView>(R.id.visitTypeName).text = data.typeName
    }

    private fun aefiAction(data: ResultTaskListData) {
        // INVISIBLE hides the tag but keeps its layout space, unlike GONE.
        findViewById<TextView>(R.id.tvType).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.visitTypeName).text = data.typeName
    }

}
