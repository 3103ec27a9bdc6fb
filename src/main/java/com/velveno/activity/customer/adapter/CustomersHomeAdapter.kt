/*
 * Binds each customer record into a list row showing an optional group letter header, the name, a
 * province-city-county area line and the work unit. The header shows only when a row's sortLetters
 * differs from the previous row's, so the data is expected to arrive already sorted by that
 * letter.
 */
package com.velveno.activity.customer.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.R
import com.velveno.date.ResultCustomerData

class CustomersHomeAdapter() :
    BaseQuickAdapter<ResultCustomerData, BaseViewHolder>(R.layout.item_activity_customer_home) {
    override fun convert(holder: BaseViewHolder, item: ResultCustomerData) {
        val mTvLetter = holder.getView<TextView>(R.id.tv_people_tag)
        // The row index comes from searching the adapter's data for the first element equal to
        // item, not from the holder.
        val position = data.indexOf(item)
        mTvLetter.visibility = View.GONE
        mTvLetter.text = item.sortLetters
        // Show the letter header only for the first item of each letter group
        if (position == 0) {
            mTvLetter.visibility = View.VISIBLE
        } else if (position == data.size) {
            mTvLetter.visibility = View.GONE
        } else {
            // Example: letters A, A, B give a visible header on rows 0 and 2 only.
            val preCharacter = data[position - 1].sortLetters
            val currentCharacter = item.sortLetters
            if (preCharacter == currentCharacter) {
                mTvLetter.visibility = View.GONE
            } else {
                mTvLetter.visibility = View.VISIBLE
            }
        }
        holder.setText(R.id.tv_people_name, item.name)

        holder.setText(
            R.id.tv_people_prived,
            "区域：" + item.provinceName + "-" + item.cityName + "-" + item.countyName
        )

        val org = item.orgName
        if (TextUtils.isEmpty(org)) {
            holder.setGone(R.id.tvWork, true)
        } else {
            holder.setGone(R.id.tvWork, false)
        }
        holder.setText(R.id.tvWork, "工作单位：$org")

    }
}
