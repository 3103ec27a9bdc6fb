/*
 * Binds each FileVos to an EnclosureEditEducationItemView by handing the view the whole list, the
 * item, its index, the click listener and the owning activity. The listener must be set before any
 * row refreshes.
 */
package com.velveno.home.visit.education.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.vo.FileVos
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.visit.education.fragment.operation.EditEducationActivity
import com.velveno.home.visit.education.itemview.EnclosureEditEducationItemView

class EnclosureEditAdapter (var activity: EditEducationActivity): BaseAdapter<FileVos,EnclosureEditEducationItemView>(){
    var onClickLinsener: DialogAddZidingyi.resultOnClickLinsener? = null
    /**
     * JvmName keeps this setter from clashing with the setter generated for the var.
     */
    @JvmName("onClickLinsenerValue") fun setOnClickLinsener(value: DialogAddZidingyi.resultOnClickLinsener?) { onClickLinsener = value }

    override fun getItemView(context: Context?): EnclosureEditEducationItemView {
        return EnclosureEditEducationItemView(context!!)
    }

    override fun refreshItemView(itemView: EnclosureEditEducationItemView, data: FileVos) {
        // indexOf returns the first equal entry, so duplicates share one index, and an absent item
        // gives -1.
        var position = list.indexOf(data)
        itemView.setData(list,data,onClickLinsener!!,position,activity)
    }

}
