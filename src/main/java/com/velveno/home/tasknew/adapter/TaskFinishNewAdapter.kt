/*
 * Binds finished-task rows in a RecyclerView, choosing between two row layouts by each item's
 * itemType. convert sends types 1 and 2 to itemViewHData and every other type to itemViewVData.
 * Each of those fills the shared title fields and calls a per-type action that sets the source tag
 * and the task type name. Only the itemViewVData path shows a related-SKU label, and tapping it
 * opens an XPopup dialog listing the item's taskSkus.
 */
package com.velveno.home.tasknew.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.utils.TimeUtils
import com.velveno.home.R
import com.velveno.home.dialog.RelevantSkuDialog

class TaskFinishNewAdapter(data: ArrayList<ResultTaskListBeanData>) :
    BaseMultiItemQuickAdapter<ResultTaskListBeanData, BaseViewHolder>(data) {

    init {
        // Types 0 and 3 share one layout and types 1 and 2 share the other, so each layout's view
        // ids must serve both types bound to it.
        addItemType(0, R.layout.item_institution_finish)     //现场拜访
        addItemType(1, R.layout.item_institution_finish_new)     //现场培训
        addItemType(2, R.layout.item_institution_finish_new)   //现场会议
        addItemType(3, R.layout.item_institution_finish)    //疫苗上报
    }

    override fun convert(holder: BaseViewHolder, item: ResultTaskListBeanData) {
        when (item.itemType) {
            // The else branch sends any type other than 1 or 2 to itemViewVData, not only 0 and 3.
            1, 2 -> itemViewHData(holder, item)
            else -> itemViewVData(holder, item)
        }
    }

    private fun itemViewHData(
        helper: BaseViewHolder,
        item: ResultTaskListBeanData
    ) {
        val tvVisitName = helper.getView<TextView>(R.id.tvVisitName)
        // The view with id tvVisitTime holds the item's secondTitle, not a time, on this path.
        val tvEnterprise = helper.getView<TextView>(R.id.tvVisitTime)
        when (item.itemType) {
            1 -> educationAction(helper, item)
            2 -> meetingAction(helper, item)
        }
        tvVisitName.text = item.visitOrgName
        val secondTitle = item.secondTitle
        // TextUtils.isEmpty is true for both null and "", so either case hides the view.
        if (TextUtils.isEmpty(secondTitle)) {
            tvEnterprise.visibility = View.GONE
            tvEnterprise.text = secondTitle
        } else {
            tvEnterprise.visibility = View.VISIBLE
            tvEnterprise.text = secondTitle
        }
    }

    private fun itemViewVData(
        helper: BaseViewHolder,
        item: ResultTaskListBeanData
    ) {
        val tvSku = helper.getView<TextView>(R.id.tvSku)
        val tvVisitName = helper.getView<TextView>(R.id.tvVisitName)
        val tvEnterprise = helper.getView<TextView>(R.id.tvVisitTime)
        val list = item.taskSkus
        // size is null when taskSkus is null, so a null list and an empty list both hide the
        // label. For example, three SKUs give the text "相关SKU(3)".
        val size = list?.size
        if (size != null && size != 0) {
            tvSku.visibility = View.VISIBLE
            tvSku.text = "相关SKU($size)"
        } else {
            tvSku.visibility = View.GONE
            tvSku.text = "相关SKU(0)"
        }
        // The listener is set again on every bind, so a recycled row opens the dialog for the item
        // it now shows. It reads item.taskSkus when tapped, even when the label is hidden.
        tvSku.setOnClickListener {
            val skuDialog = RelevantSkuDialog(context)
            skuDialog.setList(item.taskSkus)
            val popupView = XPopup.Builder(context).asCustom(skuDialog)
            popupView.show()
        }
        tvVisitName.text = item.visitOrgName
        // This sets the raw secondTitle first. Type 0 then replaces it with the value from
        // TimeUtils.getString2yyss2 when secondTitle is non-null, while type 3 keeps the raw text.
        tvEnterprise.text = item.secondTitle
        when (item.itemType) {
            0 -> {
                visitAction(helper, item)
                val secondTitle = item.secondTitle
                if (null != secondTitle) {
                    tvEnterprise.text = TimeUtils.getString2yyss2(secondTitle)
                }
            }
            3 -> aefiAction(helper, item)
        }
    }

    private fun aefiAction(helper: BaseViewHolder, item: ResultTaskListBeanData) {
        val tvTaskName = helper.getView<TextView>(R.id.visitTypeName)
        val tvType = helper.getView<TextView>(R.id.tvType)
        // INVISIBLE keeps the tag's space in the layout, unlike GONE. Setting it here also hides a
        // tag that a recycled view may still show from an earlier type 0 bind.
        tvType.visibility = View.INVISIBLE
        tvTaskName.text = item.typeName
    }

    private fun meetingAction(helper: BaseViewHolder, item: ResultTaskListBeanData) {
        val tvType = helper.getView<TextView>(R.id.tvType)
        val tvTaskName = helper.getView<TextView>(R.id.visitTypeName)
        tvType.visibility = View.VISIBLE
        val visitSource = item.visitSource
        // A visitSource other than 0 or 1 sets no tag text, background or color, so the view keeps
        // whatever it last showed.
        when (visitSource) {
            0 -> {
                tvType.text = "自主创建"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
            }
            1 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
            }
        }
        tvTaskName.text = item.typeName
    }

    /**
     * 现场培训
     */
    private fun educationAction(helper: BaseViewHolder, item: ResultTaskListBeanData) {
        // This uses the same visitSource mapping as meetingAction: 0 gives the first tag style and
        // 1 gives the third.
        val tvType = helper.getView<TextView>(R.id.tvType)
        val tvTaskName = helper.getView<TextView>(R.id.visitTypeName)
        tvType.visibility = View.VISIBLE
        val visitSource = item.visitSource
        when (visitSource) {
            0 -> {
                tvType.text = "自主创建"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
            }
            1 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
            }
        }
        tvTaskName.text = item.typeName
    }

    private fun visitAction(helper: BaseViewHolder, item: ResultTaskListBeanData) {
        val tvTaskName = helper.getView<TextView>(R.id.visitTypeName)
        val tvType = helper.getView<TextView>(R.id.tvType)
        tvType.visibility = View.VISIBLE
        // Visits use three sources, 0, 1 and 2, each with its own label, background and color. Any
        // other value leaves the tag as it was.
        when (item.visitSource) {
            0 -> {
                tvType.text = "计划拜访"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
            }
            1 -> {
                tvType.text = "现场拜访"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan2)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_2))
            }
            2 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
            }
        }
        tvTaskName.text = item.typeName
    }
}
