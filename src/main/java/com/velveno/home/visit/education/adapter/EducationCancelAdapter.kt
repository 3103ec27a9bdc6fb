/*
 * Binds each ResultEducationListData to an EducationCancelItemView, which renders the whole
 * object. The view is built from the given context, and the !! means a null context throws.
 */
package com.velveno.home.visit.education.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultEducationListData
import com.velveno.home.visit.education.itemview.EducationCancelItemView

class EducationCancelAdapter : BaseAdapter<ResultEducationListData, EducationCancelItemView>() {


    override fun refreshItemView(
        itemView: EducationCancelItemView,
        data: ResultEducationListData
    ) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): EducationCancelItemView {
        return EducationCancelItemView(context!!)
    }
}
