/*
 * Supplies InstitutionIngView items for ResultVisitListData rows. BaseAdapter creates views
 * through getItemView, and refreshItemView passes each row unchanged to setData.
 */
package com.velveno.home.visit.institution.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultVisitListData
import com.velveno.home.visit.institution.itemview.InstitutionIngView

class InstitutionIngAdapter() : BaseAdapter<ResultVisitListData, InstitutionIngView>() {

    override fun refreshItemView(itemView: InstitutionIngView, data: ResultVisitListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): InstitutionIngView {
        // A null context fails the !! here.
        return InstitutionIngView(context!!)
    }

}
