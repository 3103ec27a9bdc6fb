/*
 * Binds TgsVisitDetail rows to EditNewVisitView items through BaseAdapter, handing each item the
 * activity, its row and the shared VisitViewEditModel so edits in an item can reach that model.
 */
package com.velveno.home.visit.institution.adapter

import android.app.Activity
import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewEditModel
import com.velveno.home.visit.institution.itemview.EditNewVisitView

class EditNewVisitAdapter(var activity: Activity) : BaseAdapter<TgsVisitDetail, EditNewVisitView>() {
    /**
     * Stays null unless the caller sets it before items are refreshed; each item is given the
     * value current at that moment.
     */
    var visitViewModel:VisitViewEditModel?=null

    override fun refreshItemView(itemView: EditNewVisitView, data: TgsVisitDetail) {
        itemView.setData(activity, data, visitViewModel)
    }

    override fun getItemView(context: Context?): EditNewVisitView {
        // Needs a non-null context; the !! throws otherwise.
        return EditNewVisitView(context!!)
    }



}
