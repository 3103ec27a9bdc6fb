/*
 * Binds TgsVisitDetail rows to AddNewVisitView items through BaseAdapter, passing the host
 * activity and the current visitViewModel to each item on refresh; the class is marked deprecated.
 */
package com.velveno.home.visit.institution.adapter

import android.app.Activity
import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewModel
import com.velveno.home.visit.institution.itemview.AddNewVisitView

@Deprecated("暂时不用了")
class AddNewVisitAdapter(var fragment: Activity) : BaseAdapter<TgsVisitDetail, AddNewVisitView>() {
    /**
     * Null until a caller assigns it; each item receives whatever value it holds when
     * refreshItemView runs.
     */
    var visitViewModel:VisitViewModel?=null

    override fun refreshItemView(itemView: AddNewVisitView, data: TgsVisitDetail) {
        itemView.setData(fragment, data, visitViewModel)
    }

    override fun getItemView(context: Context?): AddNewVisitView {
        // Requires a non-null context, since the !! throws NullPointerException otherwise.
        return AddNewVisitView(context!!)
    }



}
