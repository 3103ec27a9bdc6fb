/*
 * Binds each TgsVisitDetail row to a new AddVisitView and passes every row the same
 * completionState, so a change shows only as rows are next bound.
 */
package com.velveno.home.visit.institut.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.visit.institut.itemview.AddVisitView

class AddVisitAdapter : BaseAdapter<TgsVisitDetail, AddVisitView>() {
    var completionState: Int? = null
    /**
     * Renamed on the JVM because its default name would clash with the property's generated
     * setter, which has the same signature.
     */
    @JvmName("completionStateValue") fun setCompletionState(value: Int?) { completionState = value }
    override fun refreshItemView(itemView: AddVisitView, data: TgsVisitDetail) {
        itemView.setData(data,completionState)
    }

    override fun getItemView(context: Context?): AddVisitView {
        return AddVisitView(context!!)
    }
}
