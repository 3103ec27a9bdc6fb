/*
 * Read-only list that sets each row's text to the SKU name and applies a fixed text color on every
 * bind. It keeps no selection state.
 */
package com.velveno.home.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.ResultSkuVData
import com.velveno.home.R

class ShowCompetitAdapter :
    BaseQuickAdapter<ResultSkuVData, BaseViewHolder>(R.layout.item_view_show_enterprise) {

    override fun convert(holder: BaseViewHolder, item: ResultSkuVData) {
        holder.getView<TextView>(R.id.tvContent).apply {
            text = item.skuName
            // Inside apply, a bare context would resolve to the TextView's, so the label picks the
            // adapter's context.
            setTextColor(ContextCompat.getColor(this@ShowCompetitAdapter.context, R.color.txt_color_3))
        }
    }
}
