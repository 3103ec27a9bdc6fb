/*
 * Shows a list of Bills rows in a RecyclerView through DetailsFourAdapter, or an empty-state view
 * when there are none. The bills and unit come in through the constructor, usually via
 * newInstance, and are read once in initView.
 */
package com.velveno.contract.fragment

import android.view.View
import com.velveno.base.fragment.BaseFragment
import com.velveno.contract.R
import com.velveno.contract.adapter.DetailsFourAdapter
import com.velveno.contract.bean.Bills
import kotlinx.android.synthetic.main.fragment_details_four.*

class DetailsFourFragment(
    var bills: List<Bills>? = null,
    var unit: String? = null
) :
    BaseFragment() {
    val adapter by lazy { DetailsFourAdapter() }

    companion object {
        @JvmStatic
        fun newInstance(bills: List<Bills>?, unit: String?) = DetailsFourFragment(bills, unit)
    }

    override fun getLayoutId() = R.layout.fragment_details_four

    override fun initView() {
        llEmpty.visibility = View.VISIBLE
        // The unit is handed to the adapter even when the list is empty.
        adapter.unit = unit
        if (bills != null && bills!!.isNotEmpty()) {
            llEmpty.visibility = View.GONE
            recyclerView.adapter = adapter
            adapter.replaceData(bills!!)
            // Footers are cleared first so that a repeated initView does not stack a second
            // footer.
            adapter.removeAllFooterView()
            adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
        }
    }
}
