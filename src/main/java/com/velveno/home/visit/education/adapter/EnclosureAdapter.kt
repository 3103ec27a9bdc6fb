/*
 * Binds FileVos attachments to EnclosureEducationItemView rows. Each row receives the whole list,
 * its own item, the click listener, its index and the owning AddEducationActivity.
 */
package com.velveno.home.visit.education.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.vo.FileVos
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.visit.education.fragment.operation.AddEducationActivity
import com.velveno.home.visit.education.itemview.EnclosureEducationItemView

/**
 * 展示附件适配器
 */
class EnclosureAdapter(var fragment: AddEducationActivity) :
    BaseAdapter<FileVos, EnclosureEducationItemView>() {

    var onClickLinsener: DialogAddZidingyi.resultOnClickLinsener? = null
    /**
     * A distinct JVM name avoids clashing with the property's generated setter.
     */
    @JvmName("onClickLinsenerValue") fun setOnClickLinsener(value: DialogAddZidingyi.resultOnClickLinsener?) { onClickLinsener = value }

    override fun refreshItemView(itemView: EnclosureEducationItemView, data: FileVos) {
        // indexOf returns the first equal entry, so duplicate FileVos items all receive the first
        // one's index.
        val indexOf = list.indexOf(data)
        itemView.setData(list, data, onClickLinsener, indexOf, fragment)
    }

    override fun getItemView(context: Context?): EnclosureEducationItemView {
        return EnclosureEducationItemView(context!!)
    }
}
