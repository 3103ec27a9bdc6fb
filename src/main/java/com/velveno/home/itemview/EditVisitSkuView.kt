/*
 * Shows one vaccine SKU with a switch; setData ties the switch to the view model's selected SKU
 * list, adding or removing that entry on each tap.
 */
package com.velveno.home.itemview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewEditModel

class EditVisitSkuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        inflate(context, R.layout.item_dialog_add_sku, this)
    }

    fun setData(visitViewModel: VisitViewEditModel?, date: TgsVisitDetail) {
        findViewById<TextView>(R.id.tvSkuName).text = date.vaccineName
        findViewById<Switch>(R.id.switch_sku).setOnClickListener {
            // A Switch has already toggled when its click listener runs, so isChecked is the new
            // state.
            if (findViewById<Switch>(R.id.switch_sku).isChecked) {
                visitViewModel?.addSkuData(date)
            } else {
                val value = visitViewModel?.skuList?.value
                // Unchecking the only remaining selected SKU is refused: a toast is shown, the
                // switch is set back on and nothing is removed.
                if (value != null && value.size == 1) {

                    ToastUtils.showShort("至少的选择一个sku")
                    findViewById<Switch>(R.id.switch_sku).isChecked = true
                    return@setOnClickListener
                }
                visitViewModel?.removeSkuData(date)
            }
        }
        visitViewModel?.let {
            val list = visitViewModel.skuList.value
            // Turns the switch on when this skuId is already selected; setting isChecked fires no
            // click listener, so the list is left untouched.
            list?.forEach {
                if (it.skuId == date.skuId) {
                    findViewById<Switch>(R.id.switch_sku).isChecked = true
                }
            }

        }
    }
}
