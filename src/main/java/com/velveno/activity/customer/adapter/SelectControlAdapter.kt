/*
 * Binds organisation entries into single-line rows, choosing which bean field to show from the
 * type set by setOrgType and colouring the first occurrence of the query set by setSearchTxt. A
 * tap on the name hands that row's bean to the InterfaceResult callback. The setters only store
 * values that convert reads while binding, so they should be called before the list is filled or
 * be followed by a refresh.
 */
package com.velveno.activity.customer.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.R
import com.velveno.base.bean.OrgListBean

class SelectControlAdapter() :
    BaseQuickAdapter<OrgListBean, BaseViewHolder>(R.layout.item_search_customer_txt) {
    private var searchTxt: String? = null
    private var orgType: String? = null
    private var interfaceResult: InterfaceResult? = null
    fun setSearchTxt(searchTxt: String?) { this.searchTxt = searchTxt }
    fun setOrgType(orgType: String?) { this.orgType = orgType }
    fun setInterfaceResult(interfaceResult: InterfaceResult?) { this.interfaceResult = interfaceResult }

    override fun convert(holder: BaseViewHolder, item: OrgListBean) {
        // The area line in this layout is always hidden here.
        holder.setGone(R.id.tvArea, true)
        // orgType "1" shows cdcName and "2" shows name; a null or any other type leaves the text
        // empty.
        var org = ""
        if (orgType != null) {
            when (orgType) {
                "1" -> org = item.cdcName
                "2" -> org = item.name
            }
        }
        val mTvOrg = holder.getView<TextView>(R.id.tvName)
        mTvOrg?.setOnClickListener {
            // When no callback has been set, taps do nothing.
            interfaceResult?.onClickListenerResult(item)

        }
        if (TextUtils.isEmpty(searchTxt)) {
            mTvOrg?.text = org
        } else {
            val spannableString = SpannableStringBuilder(org)
            val keyWordSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
            val start = org.indexOf(searchTxt!!)
            if (start != -1) {
                spannableString.setSpan(
                    keyWordSpan, start, start + searchTxt!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

                )
                //设置关键字字体颜色
                mTvOrg?.movementMethod = LinkMovementMethod.getInstance()
                mTvOrg?.text = spannableString
            } else {
                mTvOrg?.text = org
            }

        }
    }

    /**
     * Receives the bean of the tapped row.
     */
    interface InterfaceResult {
        fun onClickListenerResult(bean: OrgListBean)
    }

}
