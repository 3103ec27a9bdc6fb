/*
 * Binds ResultEducationListData items to EducationFinishItemView rows by passing each whole object
 * to setData. getItemView builds the row from the context, and the !! makes a null context throw.
 */
package com.velveno.home.visit.education.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultEducationListData
import com.velveno.home.visit.education.itemview.EducationFinishItemView

class EducationFinishAdapter : BaseAdapter<ResultEducationListData, EducationFinishItemView>() {

    override fun refreshItemView(
        itemView: EducationFinishItemView,
        data: ResultEducationListData
    ) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): EducationFinishItemView {
        return EducationFinishItemView(context!!)
    }
}
