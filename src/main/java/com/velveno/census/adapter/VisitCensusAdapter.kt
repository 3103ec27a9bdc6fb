/*
 * Binds census people rows into a list with two layouts, picked by each row's itemType: rows typed
 * 1 show only a name in the header layout, and other rows show the name with four visit counts.
 */
package com.velveno.census.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.census.R
import com.velveno.census.bean.ResultCensusPeopleData

class VisitCensusAdapter(data: ArrayList<ResultCensusPeopleData>) :
    BaseMultiItemQuickAdapter<ResultCensusPeopleData, BaseViewHolder>(data){
    init {
        addItemType(1, R.layout.item_visit_census_top)
        addItemType(0, R.layout.item_visit_census)
    }

    override fun convert(holder: BaseViewHolder, bean: ResultCensusPeopleData) {
        if (bean.itemType == 1) {
            holder.getView<TextView>(R.id.name).text = bean.name
        } else {
            holder.setText(R.id.name, bean.name)
            // The Int counts are formatted into strings by templating before they are set on the
            // views.
            holder.setText(R.id.visit_all_1, "${bean.total}")
            holder.setText(R.id.visit_wei_1, "${bean.incomplete}")
            holder.setText(R.id.visit_finish_1, "${bean.completed}")
            holder.setText(R.id.visit_cancel_1, "${bean.cancelled}")
        }
    }
}
