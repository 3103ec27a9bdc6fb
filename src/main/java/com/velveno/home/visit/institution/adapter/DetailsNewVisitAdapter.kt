/*
 * Maps each TgsVisitDetailData entry to a DetailsNewVisitItemView through BaseAdapter, creating
 * views on demand and passing each one its row on refresh; the class is marked deprecated.
 */
package com.velveno.home.visit.institution.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.visit.TgsVisitDetailData
import com.velveno.home.visit.institution.itemview.DetailsNewVisitItemView

@Deprecated("暂时不用了")
class DetailsNewVisitAdapter() : BaseAdapter<TgsVisitDetailData, DetailsNewVisitItemView>() {

    override fun refreshItemView(itemView: DetailsNewVisitItemView, data: TgsVisitDetailData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): DetailsNewVisitItemView {
        // A null context throws NullPointerException here.
        return DetailsNewVisitItemView(context!!)
    }


}
