/*
 * Inflates a row layout into itself; setData writes a contract number and an over-by amount with
 * its unit from a TeamRankingX into two text views.
 */
package com.velveno.ranking.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.ranking.R
import com.velveno.ranking.bean.TeamRankingX

class ExceedContractChildView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_rank_exceed_child, this)
    }

    /**
     * Null data or null fields appear as the text null, because the safe calls are interpolated
     * straight into the strings.
     */
    fun setData(data: TeamRankingX?) {
        findViewById<TextView>(R.id.tv_sku_name).text = "合同编号  ${data?.orderNo}"
        findViewById<TextView>(R.id.tv_count).text = "超  ${data?.total}${data?.unit}"
    }
}
