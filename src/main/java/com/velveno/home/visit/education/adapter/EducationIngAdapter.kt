/*
 * Binds ResultEducationListData items to EducationIngItemView rows through setData. Rows are
 * created from the supplied context, and the !! makes a null context throw.
 */
package com.velveno.home.visit.education.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultEducationListData
import com.velveno.home.visit.education.itemview.EducationIngItemView

class EducationIngAdapter : BaseAdapter<ResultEducationListData, EducationIngItemView>() {
    override fun refreshItemView(itemView: EducationIngItemView, data: ResultEducationListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): EducationIngItemView {
        return EducationIngItemView(context!!)
    }
}
