/*
 * Shows the requested quantity next to a total summed from a list of Flow records, and lists those
 * records through DetailsTwoAdapter. Both numbers are printed with the unit appended.
 */
package com.velveno.contract.fragment

import android.annotation.SuppressLint
import android.view.View
import com.velveno.base.fragment.BaseFragment
import com.velveno.contract.R
import com.velveno.contract.adapter.DetailsTwoAdapter
import com.velveno.contract.bean.Flow
import kotlinx.android.synthetic.main.fragment_details_two.*

class DetailsTwoFragment(var applyCount: Int = 0, var flow: List<Flow>? = null, var unit: String? = null) : BaseFragment() {
    val adapter by lazy { DetailsTwoAdapter() }

    companion object {
        @JvmStatic
        fun newInstance(applyCount: Int, flow: List<Flow>?, unit: String?) =
            DetailsTwoFragment(applyCount, flow, unit)
    }

    override fun getLayoutId() = R.layout.fragment_details_two

    @SuppressLint("SetTextI18n")
    override fun initView() {
        if (flow != null && flow!!.isNotEmpty()) {
            // num adds up invoiceNo over all flows. For example, values 3 and 5 give 8, shown
            // beside an applyCount such as "10box".
            var num = 0
            flow!!.forEach {
                num += it.invoiceNo
            }
            tvAppNum.text = "" + applyCount + unit
            tvNum.text = "" + num + unit
            recyclerView.adapter = adapter
            adapter.replaceData(flow!!)
            adapter.removeAllFooterView()
            adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
        } else {
            // Without flow records the summed total shows as zero and the list is left unbound.
            tvAppNum.text = "" + applyCount + unit
            tvNum.text = "0" + unit
        }
    }
}
