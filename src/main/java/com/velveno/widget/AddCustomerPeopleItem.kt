/*
 * Row view that inflates its own layout into this LinearLayout and shows one CustomerPeopleInfo
 * through setData, which callers invoke after construction.
 */
package com.velveno.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.velveno.R
import com.velveno.base.bean.CustomerPeopleInfo

import kotlinx.android.synthetic.main.item_fragment_add_customer_people.view.*

class AddCustomerPeopleItem
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_fragment_add_customer_people, this)
    }

    // Only the name field is written; any other data in the info object is not shown.
    fun setData(customerPeopleInfo: CustomerPeopleInfo){
        tv_info_name.text = customerPeopleInfo.name
    }

}
