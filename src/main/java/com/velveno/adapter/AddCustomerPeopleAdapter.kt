/*
 * Binds each CustomerPeopleInfo to an AddCustomerPeopleItem row by passing the entry to the row's
 * setData.
 */
package com.velveno.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.CustomerPeopleInfo
import com.velveno.widget.AddCustomerPeopleItem

class AddCustomerPeopleAdapter : BaseAdapter<CustomerPeopleInfo, AddCustomerPeopleItem>() {
    override fun refreshItemView(itemView: AddCustomerPeopleItem, data: CustomerPeopleInfo) {
        itemView.setData(data)
    }

    /**
     * The context must be non-null; a null one throws NullPointerException here.
     */
    override fun getItemView(context: Context?): AddCustomerPeopleItem =
        AddCustomerPeopleItem(context!!)
}
