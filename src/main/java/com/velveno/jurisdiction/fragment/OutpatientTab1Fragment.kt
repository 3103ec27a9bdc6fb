/*
 * Shows a list of clinic SKU records handed in through fragment arguments. newInstance stores the
 * list under the "list" key, and initView reads it back. It then either shows an empty-state
 * layout or fills the adapter and adds a footer.
 */
package com.velveno.jurisdiction.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.velveno.base.fragment.BaseFragment
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.adapter.OutpatientTab1Adapter
import com.velveno.jurisdiction.bean.TgsJurisdictionClinicSkuOpenVo

import java.util.ArrayList

class OutpatientTab1Fragment : BaseFragment() {
    /**
     * Built on first access and kept for the fragment's lifetime, so the adapter filled below is
     * the same one attached to the RecyclerView.
     */
    val adapter:OutpatientTab1Adapter by lazy {  OutpatientTab1Adapter() }
    override fun getLayoutId(): Int {
        return R.layout.fragment_outpatient_tab1
    }

    override fun initView()
    {
        arguments?.let {
            val list = it.getParcelableArrayList<TgsJurisdictionClinicSkuOpenVo>("list")
            // Both a missing "list" key (newInstance was given null) and an empty list land here
            // and show the empty-state layout.
            if(list.isNullOrEmpty()){
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility=View.VISIBLE
            }
            else{
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility=View.GONE
                adapter.replaceData(list)
                // Clearing footers first means a repeated initView still leaves exactly one footer
                // below the rows.
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context,R.layout.recycleview_footer,null))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
    }

    companion object {
        @JvmStatic
        fun newInstance(tgsJurisdictionClinicSkuOpenVos: List<TgsJurisdictionClinicSkuOpenVo>?) =
            OutpatientTab1Fragment().apply {
                arguments = Bundle().apply {
                    // The cast needs the caller's list to be an ArrayList at runtime. A null list
                    // writes no key at all.
                    tgsJurisdictionClinicSkuOpenVos?.let { putParcelableArrayList("list", it as ArrayList<TgsJurisdictionClinicSkuOpenVo>) }

                }
            }
    }
}
