/*
 * Binds customer search results into rows whose name, area and work unit lines each open the
 * customer detail screen and hide the soft keyboard when tapped. After setSearchTxt stores the
 * current query, convert colours the query's first occurrence in each line with the accent colour,
 * and with no query the lines show plain text. The query is read only while binding, so rows
 * already on screen keep their old highlight until they are bound again. Rows with no work unit
 * hide that line.
 */
package com.velveno.activity.customer.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.R
import com.velveno.activity.customer.LookCustomerInfoActivity
import com.velveno.date.ResultCustomerData

class SearchCustomerIetterAdapter() :
    BaseQuickAdapter<ResultCustomerData, BaseViewHolder>(R.layout.item_activity_customer_search) {
    /**
     * Null or empty means no highlighting; otherwise the query is matched as a case-sensitive
     * plain substring.
     */
    private var searchTxt: String? = null
    fun setSearchTxt(searchTxt: String?) { this.searchTxt = searchTxt }
    override fun convert(holder: BaseViewHolder, item: ResultCustomerData) {
        val name = item.name
        // 姓名
        val mTvName = holder.getView<TextView>(R.id.tv_people_name)
        mTvName?.setOnClickListener {
            LookCustomerInfoActivity.StartActivity(context, item.customerId)
            KeyboardUtils.hideSoftInput(mTvName)
        }
        if (TextUtils.isEmpty(searchTxt)) {
            mTvName?.text = name
        } else {
            val spannableString = SpannableStringBuilder(name)
            val keyWordSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
            // Only the first match is coloured, and indexOf returns -1 when the query is absent,
            // which shows the plain name instead. Example: name "Anna" with query "na" gives start
            // 2 and a span over characters 2 to 4.
            val start = name.indexOf(searchTxt!!)
            if (start != -1) {
                spannableString.setSpan(
                    keyWordSpan, start, start + searchTxt!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

                )
                //设置关键字字体颜色
                mTvName?.movementMethod = LinkMovementMethod.getInstance()
                mTvName?.text = spannableString
            } else {
                mTvName?.text = name
            }

        }

        // 区域
        val prived = item.provinceName + "-" + item.cityName + "-" + item.countyName
        val mTvPrived = holder.getView<TextView>(R.id.tv_people_prived)
        mTvPrived?.setOnClickListener {
            LookCustomerInfoActivity.StartActivity(context, item.customerId)
            KeyboardUtils.hideSoftInput(mTvPrived)
        }
        if (TextUtils.isEmpty(searchTxt)) {
            mTvPrived?.text = "区域：$prived"
        } else {
            // With a query, the label uses an ASCII colon instead of the full-width one in the
            // plain branch, and the match is searched across the whole string, so a query can also
            // hit the label text itself.
            val strTxtPri = "区域:$prived"
            val spannableString = SpannableStringBuilder(strTxtPri)
            val keyWordSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
            val start = strTxtPri.indexOf(searchTxt!!)
            if (start != -1) {
                spannableString.setSpan(
                    keyWordSpan, start, start + searchTxt!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

                )
                //设置关键字字体颜色
                mTvPrived?.movementMethod = LinkMovementMethod.getInstance()
                mTvPrived?.text = spannableString
            } else {
                mTvPrived?.text = strTxtPri
            }
        }
        // 工作单位
        val mTvWork = holder.getView<TextView>(R.id.tvWork)
        mTvWork?.setOnClickListener {
            LookCustomerInfoActivity.StartActivity(context, item.customerId)
            KeyboardUtils.hideSoftInput(mTvPrived)
        }
        val org = item.orgName
        if (TextUtils.isEmpty(org)) {
            // An empty or null orgName hides the line without setting its text, so a recycled row
            // keeps its previous text while hidden.
            mTvWork.visibility = View.GONE
        } else {
            mTvWork.visibility = View.VISIBLE
            if (TextUtils.isEmpty(searchTxt)) {
                mTvWork?.text = "工作单位：$org"
            } else {
                // Uses the same first-match highlighting as the name and area lines, applied to
                // the prefixed work unit string.
                val strTxtWork = "工作单位:$org"
                val spannableString = SpannableStringBuilder(strTxtWork)
                val keyWordSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
                val start = strTxtWork.indexOf(searchTxt!!)
                if (start != -1) {
                    spannableString.setSpan(
                        keyWordSpan, start, start + searchTxt!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

                    )
                    //设置关键字字体颜色
                    mTvWork?.movementMethod = LinkMovementMethod.getInstance()
                    mTvWork?.text = spannableString
                } else {
                    mTvWork?.text = strTxtWork
                }
            }
        }

    }


}
