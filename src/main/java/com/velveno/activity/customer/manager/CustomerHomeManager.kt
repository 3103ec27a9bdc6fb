/*
 * Supplies a shared initView for customer home screens: implementers provide the adapter and
 * views, and initView wires their click handlers to the given activity, so it must run only after
 * those properties can be read.
 */
package com.velveno.activity.customer.manager

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.activity.customer.AddCustHoNewActivity
import com.velveno.activity.customer.LookCustomerInfoActivity
import com.velveno.activity.customer.adapter.CustomersHomeAdapter
import com.velveno.base.utils.Utils

interface CustomerHomeManager {

    val adapter: CustomersHomeAdapter

    val tv_replay: TextView
    val item_empty: LinearLayout
    val ll_search_bar: LinearLayout


    fun initView(activity: Activity) {

        tv_replay.setOnClickListener {
            // Opens the add-customer screen with 0L as the customer id.
            AddCustHoNewActivity.StartActivity(activity, 0L, "新增客户信息")
        }

        item_empty.setOnClickListener { Utils.hideKeyboard(activity) }

        adapter.setOnItemClickListener { _, _, position ->
            val customer = adapter.getItem(position)

            LookCustomerInfoActivity.StartActivity(activity, customer.customerId)

        }
    }
}
