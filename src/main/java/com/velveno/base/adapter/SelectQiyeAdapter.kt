/*
 * Binds organisation rows to a name label and a check icon, highlighting the row whose orgId
 * matches refresh.
 */
package com.velveno.base.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.R
import com.velveno.date.OrgData

class SelectQiyeAdapter : BaseQuickAdapter<OrgData, BaseViewHolder>(R.layout.item_view_select_qiye) {
    var refresh: OrgData? = null

    override fun convert(holder: BaseViewHolder, item: OrgData) {
        val content: View = holder.getView(R.id.tvContent)
        val select: View = holder.getView(R.id.ivSelect)
        content as TextView
        content.text = item.orgName
        // Each bind first resets the colour, since recycled rows may still carry the accent
        // colour.
        content.setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
        // When refresh is null the icon visibility is left untouched; otherwise only an orgId
        // match shows it and turns the text accent.
        refresh?.let {
            if (it.orgId == item.orgId) {
                select as ImageView
                select.visibility = View.VISIBLE
                content.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            } else {
                select as ImageView
                select.visibility = View.INVISIBLE
            }
        }
    }
}
