/*
 * Shows a list of TgsJurisdictionCdcOpenVo items, or an empty-state layout when there are none.
 * newInstance stores the list in the arguments under "list". initView reads that list back, fills
 * the adapter, adds a footer and attaches the adapter to the recycler view.
 */
package com.velveno.jurisdiction.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.velveno.base.fragment.BaseFragment
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.adapter.DiseaseTab2Adapter
import com.velveno.jurisdiction.bean.TgsJurisdictionCdcOpenVo

class DiseaseTab2Fragment : BaseFragment() {
    /**
     * Created on first access and kept for the fragment's lifetime, so it can outlive a recreated
     * view.
     */
    val adapter: DiseaseTab2Adapter by lazy {
        DiseaseTab2Adapter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_diseasse_tab2

    override fun initView() {
        arguments?.let {
            val lists = it.getParcelableArrayList<TgsJurisdictionCdcOpenVo>("list")
            // True both when no "list" key was stored (newInstance got null) and when the stored
            // list is empty.
            if (lists.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                adapter.replaceData(lists)
                // Clears any footer from an earlier initView on this same adapter, so only one
                // footer is added.
                adapter.removeAllFooterView()
                val foot = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.setFooterView(foot)
            }
        }
        // Attached in every case, including when arguments are null, so the recycler view never
        // lacks an adapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    companion object {
        @JvmStatic
        fun newInstance(list: List<TgsJurisdictionCdcOpenVo>?) =
            DiseaseTab2Fragment().apply {
                arguments = Bundle().apply {
                    // A null list leaves the key absent, which initView treats the same as an
                    // empty list.
                    if (list != null) {
                        putParcelableArrayList("list", list as ArrayList<TgsJurisdictionCdcOpenVo>)
                    }
                }
            }
    }


}
