/*
 * Binds visit detail rows to a switch that mirrors whether the row's item is in the view model's
 * skuList. Each bind syncs the switch to the list's current contents. Each click pushes the new
 * state back through addSkuData or removeSkuData, so the view model's list stays the single record
 * of what is chosen.
 */
package com.velveno.home.adapter

import android.view.View
import android.widget.Switch
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewModel

class AddVisitSkuAdapter :
    BaseQuickAdapter<TgsVisitDetail, BaseViewHolder>(R.layout.item_dialog_add_sku) {
    var visitViewModel: VisitViewModel? = null

    override fun convert(helper: BaseViewHolder, item: TgsVisitDetail) {
        helper.setText(R.id.tvSkuName, item.vaccineName)
        var isCheck = false
        val switch = helper.getView<Switch>(R.id.switch_sku)
        // The switch is synced only when a view model is set and skuList holds a value; contains
        // relies on TgsVisitDetail's equals.
        visitViewModel?.let {
            val tgsVisitDetails = it.skuList.value
            if (tgsVisitDetails != null) {
                isCheck = tgsVisitDetails.contains(item)
                switch.isChecked = isCheck
            }
        }
        // When this listener runs, the Switch has already toggled, so isChecked is the state the
        // user just chose.
        switch.setOnClickListener(View.OnClickListener {
            if (switch.isChecked) {
                visitViewModel?.addSkuData(item)
            } else {
                visitViewModel?.let {
                    val tgsVisitDetails = it.skuList.value
                    // Unchecking is refused when skuList holds exactly one entry: with [A],
                    // unchecking A shows a short toast, turns the switch back on and leaves the
                    // list unchanged.
                    if (tgsVisitDetails != null && tgsVisitDetails.size == 1) {
                        ToastUtils.showShort("至少的选择一个sku")
                        switch.isChecked = true
                        return@OnClickListener
                    } else {
                        visitViewModel?.removeSkuData(item)
                    }
                }
            }
        })
    }
}
