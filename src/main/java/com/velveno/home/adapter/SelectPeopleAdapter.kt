/*
 * Lists people by nickname. People whose userId appears in selectList get a visible check icon and
 * the base module's accent text color.
 */
package com.velveno.home.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.R.color.colorAccent
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.home.R

class SelectPeopleAdapter :
    BaseQuickAdapter<ResultPeopleData, BaseViewHolder>(R.layout.item_view_select_enterprise) {
    /**
     * This property has no explicit setter, so callers assign it directly; rows pick up a change
     * only when they are bound again.
     */
    var selectList: ArrayList<ResultPeopleData>? = null
    override fun convert(helper: BaseViewHolder, item: ResultPeopleData) {
        val textView = helper.getView<TextView>(R.id.tvContent)
        textView.text = item.nickName
        // Resets to the plain look on each bind so a reused holder does not keep an old highlight.
        helper.setVisible(R.id.ivSelect, false)
        textView.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.color_blackd9
            )
        )
        if(selectList!=null){
            for(u in selectList!!){
                if(u.userId==item.userId){
                    helper.setVisible(R.id.ivSelect, true)
                    textView.setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            colorAccent
                        )
                    )
                }
            }
        }
    }

}
