/*
 * Shows one organisation name in a selection list and marks it as selected when its orgId matches
 * the current choice passed to setData.
 */
package com.velveno.home.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.date.ResultOrgData
import com.velveno.home.R

class SelectEnterpriseItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        inflate(context, R.layout.item_view_select_enterprise, this)
    }

    fun setData(refresh: ResultOrgData?, data: ResultOrgData) {
        findViewById<TextView>(R.id.tvContent).text = data.orgName
        // The colour is reset to the default first, so a row that was highlighted before turns
        // plain when it no longer matches.
        findViewById<TextView>(R.id.tvContent).setTextColor(ContextCompat.getColor(getContext(),R.color.color_blackd9))
         // With no current choice, the tick's visibility is left as it was.
         if (refresh != null){
             if (refresh.orgId == data.orgId ){
                 findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
                 findViewById<TextView>(R.id.tvContent).setTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent))
             }else{
                 findViewById<ImageView>(R.id.ivSelect).visibility = View.INVISIBLE
             }
         }
    }
}
