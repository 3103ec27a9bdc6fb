/*
 * Lists Validity entries in a RecyclerView via DetailsThreeAdapter. It falls back to an
 * empty-state view when the constructor was given a null or empty list.
 */
package com.velveno.contract.fragment

import android.view.View
import com.velveno.base.fragment.BaseFragment
import com.velveno.contract.R
import com.velveno.contract.adapter.DetailsThreeAdapter
import com.velveno.contract.bean.Validity
import kotlinx.android.synthetic.main.fragment_details_three.*

class DetailsThreeFragment(var validity: List<Validity>? = null) : BaseFragment() {
    val adapter by lazy { DetailsThreeAdapter() }

    companion object {
        @JvmStatic
        fun newInstance(validity: List<Validity>?) = DetailsThreeFragment(validity)
    }

    override fun getLayoutId() = R.layout.fragment_details_three

    override fun initView() {
        // The empty state is shown first and hidden only once there is data to bind.
        llEmpty.visibility = View.VISIBLE
        if (validity != null && validity!!.isNotEmpty()) {
            llEmpty.visibility = View.GONE
            recyclerView.adapter = adapter
            adapter.replaceData(validity!!)
            // Footers are cleared before one is added, so re-running initView keeps a single
            // footer.
            adapter.removeAllFooterView()
            adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
        }
    }
}
