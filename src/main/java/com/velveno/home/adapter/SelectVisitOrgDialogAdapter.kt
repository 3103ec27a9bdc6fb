/*
 * Renders organization rows with the distance, the name with the search text highlighted, and a
 * selected look for one organization. searchTxt and jgTypeBean are read only while binding, so
 * rows change only when the adapter rebinds them after either setter is called. The selected row
 * is the one whose orgId equals that of jgTypeBean.
 */
package com.velveno.home.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.home.R

/*选机构*/
class SelectVisitOrgDialogAdapter :
    BaseQuickAdapter<ResultVisitJMData, BaseViewHolder>(R.layout.item_visit_org) {

    var searchTxt:String?=null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }
    var jgTypeBean:ResultVisitJMData?=null
    @JvmName("jgTypeBeanValue") fun setJgTypeBean(value: ResultVisitJMData?) { jgTypeBean = value }

    override fun convert(holder: BaseViewHolder, item: ResultVisitJMData) {
        // getDistance treats the raw value as meters, so a distance of 1500.0 shows "距您 1.50 km".
        holder.setText(R.id.tv_distance,"距您 "+getDistance(item.distance))
        var itemTitle=holder.getView<TextView>(R.id.tv_title)
        val txt=item.visitOrgName
        if (TextUtils.isEmpty(searchTxt)){
            itemTitle.text=txt
        }else {
            var spannableString= SpannableStringBuilder(txt)
            val colorSpan=ForegroundColorSpan(ContextCompat.getColor(context,R.color.colorAccent))
            // Only the first occurrence is colored, and the match is case-sensitive. For example,
            // searching "ab" in "xAbab" colors indices 3 to 5.
            val inde = txt.indexOf(searchTxt!!)
            if (inde != -1) {
                spannableString.setSpan(colorSpan,inde, inde +searchTxt!!.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemTitle.movementMethod=LinkMovementMethod.getInstance()
                itemTitle.text=spannableString
            }else {
                // Without a match the plain name is set, which replaces any spannable left on a
                // recycled holder.
                itemTitle.text=txt
            }
        }

        var rl_select=holder.getView<RelativeLayout>(R.id.rl_select)
        var rl_right=holder.getView<LinearLayout>(R.id.ll_right)
        // Both views are reset to the unselected look before the orgId check, so reused holders do
        // not keep an old selection.
        rl_select.setBackgroundResource(R.drawable.shape_org_bg_seach)
        rl_right.visibility=View.GONE
        if (jgTypeBean!=null){
            if (jgTypeBean!!.orgId==item.orgId){
                rl_select.setBackgroundResource(R.drawable.shape_org_bg_seach_select)
                rl_right.visibility=View.VISIBLE
            }
        }
    }

     /**
      * Null and exactly 0.0 both give "- km". Any other value is divided by 1000 and formatted to
      * two decimals with the default locale, so 1234.0 becomes "1.23 km".
      */
     fun getDistance(distance:Double?):String{
           if (null == distance) {
               return "- km"
           }
           if (distance == 0.0) {
               return "- km"
           }
            val kmHmy=distance/1000.00
            val hmt=String.format("%.2f", kmHmy)
            return "$hmt km"
    }

}
