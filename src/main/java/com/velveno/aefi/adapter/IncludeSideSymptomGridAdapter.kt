/*
 * Fills a grid with one AEFISymptomGridItem per symptom string and hands each cell the shared
 * isEdit flag and selectList, so every cell uses the same edit mode and selection.
 */
package com.velveno.aefi.adapter

import android.content.Context
import com.velveno.aefi.view.AEFISymptomGridItem
import com.velveno.base.adapter.BaseAdapter

class IncludeSideSymptomGridAdapter : BaseAdapter<String, AEFISymptomGridItem>(){

    var isEdit = true
    var selectList = ArrayList<String>()

    override fun refreshItemView(itemView: AEFISymptomGridItem, data: String) {
        itemView.setData(isEdit,selectList,data)
    }

    override fun getItemView(context: Context?): AEFISymptomGridItem {
        return AEFISymptomGridItem(context!!)
    }

}
