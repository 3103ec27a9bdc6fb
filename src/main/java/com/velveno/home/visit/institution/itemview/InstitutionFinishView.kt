/*
 * Row view for one visit in a list, filled by setData from a ResultVisitListData. It shows a
 * related-SKU label with the detail count, and tapping the label opens a RelevantSkuDialog over
 * those details. A coloured tag shows the visit source. The time line shows the formatted
 * visitTime, or planDate when that is empty, above the visit type and organisation names.
 */
package com.velveno.home.visit.institution.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lxj.xpopup.XPopup
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultVisitListData
import com.velveno.home.R
import com.velveno.home.dialog.RelevantSkuDialog

class InstitutionFinishView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_institution_finish, this);
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: ResultVisitListData) {
        var size = data.tgsVisitDetails?.size ?: 0;
        // A null or empty detail list hides the label, and INVISIBLE keeps the row layout from
        // shifting.
        if (size != 0) {
            findViewById<TextView>(R.id.tvSku).visibility = VISIBLE
            findViewById<TextView>(R.id.tvSku).setText("相关SKU(" + size + ")")
        } else {
            findViewById<TextView>(R.id.tvSku).visibility = INVISIBLE
            findViewById<TextView>(R.id.tvSku).setText("相关SKU" + "(0)")
        }
        // The listener captures this call's data, so rebinding the row to another visit also
        // retargets the dialog.
        findViewById<TextView>(R.id.tvSku).setOnClickListener {
            XPopup.Builder(context)
                .asCustom(RelevantSkuDialog(context).apply { setList(data.tgsVisitDetails) })
                .show()
        }
        //拜访类型
        when (data.visitSource) {
            // Values 0, 1 and 2 each set the text, background drawable and text colour together;
            // there is no else branch, so any other value keeps tvType's current look.
            0 -> {
                findViewById<TextView>(R.id.tvType).setText("计划拜访")
                findViewById<TextView>(R.id.tvType)
                    .setBackgroundResource(R.drawable.share_visit_tag_plan1)
                findViewById<TextView>(R.id.tvType)
                    .setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1));
            }
            1 -> {
                findViewById<TextView>(R.id.tvType).setText("现场拜访")
                findViewById<TextView>(R.id.tvType)
                    .setBackgroundResource(R.drawable.share_visit_tag_plan2)
                findViewById<TextView>(R.id.tvType)
                    .setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_2));
            }
            2 -> {
                findViewById<TextView>(R.id.tvType).setText("下达任务")
                findViewById<TextView>(R.id.tvType)
                    .setBackgroundResource(R.drawable.share_visit_tag_plan3)
                findViewById<TextView>(R.id.tvType)
                    .setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3));
            }
        }

        var neirongTag = data.visitTime;

        // Only a non-empty visitTime goes through TimeUtils.getString2yyss2; planDate is shown
        // unformatted.
        if (!TextUtils.isEmpty(neirongTag)) {
            findViewById<TextView>(R.id.tvVisitTime).setText(TimeUtils.getString2yyss2(neirongTag!!))
        } else {
            findViewById<TextView>(R.id.tvVisitTime).setText(data.planDate)
        }

        findViewById<TextView>(R.id.visitTypeName).setText(data.visitTypeName)
        findViewById<TextView>(R.id.tvVisitName).setText(data.visitOrgName)
    }
}
