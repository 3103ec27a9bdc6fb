/*
 * Creates MobileItemView rows for MobileData and passes the adapter itself to each row, giving
 * rows access to dataList, a string list separate from the row data.
 */
package com.velveno.adapter

import android.content.Context
import com.velveno.activity.customer.fragment.MobileData
import com.velveno.base.adapter.BaseAdapter
import com.velveno.widget.MobileItemView

class MobileAdapter: BaseAdapter<MobileData, MobileItemView>() {
    var dataList = ArrayList<String>()

    override fun refreshItemView(itemView: MobileItemView, data: MobileData) {
        itemView.setData(data, this)
    }

    override fun getItemView(context: Context?): MobileItemView {
        return MobileItemView(context!!)
    }

    /**
     * Replaces the first match of oldObj in place, or appends newObj when there is no match; for
     * example, [a, b] with (c, d) gives [a, b, d].
     */
    fun updateElement(oldObj: String, newObj: String) {
        val index: Int = dataList.indexOf(oldObj)
        if (index < 0) {
            dataList.add(dataList.size, newObj)
        } else {
            dataList.removeAt(index)
            dataList.add(index, newObj)
        }
    }
}
