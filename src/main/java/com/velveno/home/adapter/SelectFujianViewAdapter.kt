/*
 * Lists file enclosure results by name. Results whose moduleFileId matches an entry in selectList
 * get a visible check icon and accent-colored text. Every bind starts from the unselected look, so
 * recycled holders do not carry an old highlight.
 */
package com.velveno.home.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.R.color.colorAccent
import com.velveno.date.ResultFileEnclosureData
import com.velveno.home.R

/**
 *
 *
 * 文件相关
 */
class SelectFujianViewAdapter :
    BaseQuickAdapter<ResultFileEnclosureData, BaseViewHolder>(R.layout.item_dialog_select_view_fujian) {
    var selectList: ArrayList<ResultFileEnclosureData>? = null
    /**
     * The explicit setter gets its own JVM name because the var already generates setSelectList on
     * the JVM.
     */
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultFileEnclosureData>?) { selectList = value }
    override fun convert(helper: BaseViewHolder, item: ResultFileEnclosureData) {
        val textView = helper.getView<TextView>(R.id.tvContent)
        helper.setVisible(R.id.ivSelect, false)
        // The name is set through the holder's setText, while the color is set on the same
        // TextView fetched above.
        helper.setText(R.id.tvContent, item.name)
        textView.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.color_blackd9
            )
        )
        if (selectList != null) {
            for (cp in selectList!!) {
                // Matching is by moduleFileId only; any number of matches produces the same
                // selected look.
                if (cp.moduleFileId == item.moduleFileId) {
                    helper.setVisible(R.id.ivSelect, true)
                    textView.setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            colorAccent
                        )
                    )
                }
            }
        }
    }

}
