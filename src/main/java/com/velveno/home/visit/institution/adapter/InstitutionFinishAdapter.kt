/*
 * Supplies InstitutionFinishView items for ResultVisitListData rows. BaseAdapter builds each view
 * through getItemView, and refreshItemView hands the row unchanged to the view's setData.
 */
package com.velveno.home.visit.institution.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultVisitListData
import com.velveno.home.visit.institution.itemview.InstitutionFinishView

class InstitutionFinishAdapter() : BaseAdapter<ResultVisitListData, InstitutionFinishView>() {

    override fun refreshItemView(itemView: InstitutionFinishView, data: ResultVisitListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): InstitutionFinishView {
        // A null context fails the !! with NullPointerException.
        return InstitutionFinishView(context!!)
    }

}
