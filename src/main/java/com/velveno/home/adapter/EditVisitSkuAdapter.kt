/*
 * Connects visit detail items to EditVisitSkuView rows, handing each row the shared edit view
 * model together with its own data.
 */
package com.velveno.home.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.itemview.EditVisitSkuView
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewEditModel

class EditVisitSkuAdapter : BaseAdapter<TgsVisitDetail, EditVisitSkuView>() {
    var visitViewModel: VisitViewEditModel? = null
    override fun getItemView(context: Context?): EditVisitSkuView {
        // Throws if the context passed in is null.
        return EditVisitSkuView(context!!)
    }

    override fun refreshItemView(itemView: EditVisitSkuView, data: TgsVisitDetail) {
        // visitViewModel may still be null at this point; it is passed to setData unchanged.
        itemView.setData(visitViewModel, data)
    }

}
