/*
 * Lists a jurisdiction's clinics and lets the user reorder them by open SKU count. newInstance
 * packs the clinic list and three strings into arguments. initView unpacks them, sorts the list
 * descending, and fills the lazily created adapter through refreshData. It also wires item taps to
 * OutpatientActivity and opens JurisdictionSortDialog to re-sort. sortPosition and sortTitle
 * outlive each dialog, so the next dialog opens on the last choice and the header keeps the chosen
 * title.
 */
package com.velveno.jurisdiction.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.view.MaxRecyclerView
import com.velveno.jurisdiction.OutpatientActivity
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.adapter.DiseaseTab1Adapter
import com.velveno.jurisdiction.bean.TgsJurisdictionCdcClinic
import com.velveno.jurisdiction.dialog.JurisdictionSortDialog
import java.util.Collections

class DiseaseTab1Fragment : BaseFragment() {

    /**
     * Sorted in place, so the adapter and later re-sorts all share this list.
     */
    private var list: ArrayList<TgsJurisdictionCdcClinic>? = null
    /**
     * Matches the descending sort that initView applies, so the first dialog highlights the right
     * row.
     */
    private var sortPosition = 1
    private var sortTitle = "按开户SKU数量降序"
    private var year: String? = null
    private var orgId: String? = null
    private var population: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_diseasse_tab1
    }

    override fun initView() {
        // With no arguments this block is skipped, and the list stays null.
        arguments?.let {
            orgId = it.getString("orgId")
            year = it.getString("year")
            population = it.getString("population")
            list = it.getParcelableArrayList("list")

            // let is inline, so these returns leave initView itself, and the adapter, item click
            // and sort listener below are not attached for a null or empty list.
            if (list == null) {
                view?.findViewById<LinearLayout>(R.id.llEmpty)?.visibility = View.VISIBLE
                return
            }

            if (list!!.isEmpty()) {
                view?.findViewById<LinearLayout>(R.id.llEmpty)?.visibility = View.VISIBLE
                return
            }

            // Header text is the sort title followed by the clinic count, e.g. 12 clinics gives
            // "…（共 12 所门诊）".
            view?.findViewById<TextView>(R.id.tvSout)?.text = "$sortTitle（共 ${list!!.size} 所门诊）"

            // Larger openSkuNumber first: counts 5, 9 and 2 end up as 9, 5, 2.
            Collections.sort(list, object : Comparator<TgsJurisdictionCdcClinic> {
                override fun compare(o1: TgsJurisdictionCdcClinic, o2: TgsJurisdictionCdcClinic): Int {
                    val index = o1.openSkuNumber - o2.openSkuNumber
                    return if (index > 0) -1 else if (index < 0) 1 else 0
                }
            })
            refreshData(list!!)
        }

        view?.findViewById<MaxRecyclerView>(R.id.recyclerView)?.isFocusable = false
        view?.findViewById<MaxRecyclerView>(R.id.recyclerView)?.adapter = adapter
        // clinicId is turned into a string by concatenation, so a null id arrives as "null".
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as TgsJurisdictionCdcClinic
            OutpatientActivity.startActivity(requireActivity(), bean, "" + bean.clinicId, year, population)
        }

        view?.findViewById<LinearLayout>(R.id.llSort)?.setOnClickListener {
            // A new dialog is built on every tap, so its position and type are set fresh from this
            // fragment's state.
            val dialog = JurisdictionSortDialog(requireActivity()).apply {
                position = sortPosition
                // Hides the two clinic-count choices, leaving only the SKU orders that the
                // comparator below handles.
                type = 1
                sortView = view?.findViewById<TextView>(R.id.tvSout)
                onItemClick = object : JurisdictionSortDialog.OnItemClick {
                    override fun onItem(position: Int, title: String, sort: String) {
                        // No clinics to sort, so the header shows a count of 0 and the stored
                        // choice stays as it was.
                        if (list == null || list!!.isEmpty()) {
                            view?.findViewById<TextView>(R.id.tvSout)?.text = "$sortTitle（共 0 所门诊）"
                            return
                        }

                        // Kept so the comparator below and the next dialog use this choice.
                        sortPosition = position
                        sortTitle = title
                        // Position 1 sorts larger counts first and position 2 smaller counts
                        // first; any other position returns 0 for every pair, which leaves the
                        // existing order.
                        Collections.sort(list, object : Comparator<TgsJurisdictionCdcClinic> {
                            override fun compare(o1: TgsJurisdictionCdcClinic, o2: TgsJurisdictionCdcClinic): Int {
                                val index = o1.openSkuNumber - o2.openSkuNumber
                                if (sortPosition == 1) {
                                    return if (index > 0) -1 else if (index < 0) 1 else 0
                                } else if (sortPosition == 2) {
                                    return if (index > 0) 1 else if (index < 0) -1 else 0
                                }
                                return 0
                            }
                        })
                        view?.findViewById<TextView>(R.id.tvSout)?.text = "$sortTitle（共 ${list!!.size} 所门诊）"
                        refreshData(list!!)
                    }
                }
            }
            XPopup.Builder(requireActivity()).asCustom(dialog).show()
        }

    }

    /**
     * Hides the empty view and hands the sorted list to the adapter.
     */
    fun refreshData(list: ArrayList<TgsJurisdictionCdcClinic>) {
        view?.findViewById<LinearLayout>(R.id.llEmpty)?.visibility = View.GONE
        adapter.replaceData(list)
        // Old footers are removed before a new one is inflated, so repeated refreshes keep exactly
        // one footer.
        adapter.removeAllFooterView()
        val inflate = View.inflate(context, R.layout.recycleview_footer, null)
        adapter.addFooterView(inflate)
    }

    /**
     * Created on first use, whether that first use is by refreshData or by the attach step in
     * initView.
     */
    val adapter: DiseaseTab1Adapter by lazy { DiseaseTab1Adapter() }

    companion object {
        @JvmStatic
        fun newInstance(
            tgsJurisdictionCdcClinics: List<TgsJurisdictionCdcClinic>?,
            orgId: String,
            year: String,
            population: String
        ): DiseaseTab1Fragment {
            val fragment = DiseaseTab1Fragment()
            val args = Bundle()
            if (tgsJurisdictionCdcClinics != null) {
                // The list must be an ArrayList at runtime for this cast. A null list adds no
                // "list" key, which initView shows as empty.
                args.putParcelableArrayList("list", tgsJurisdictionCdcClinics as ArrayList<out Parcelable?>?)
            }
            args.putString("orgId", orgId)
            args.putString("year", year)
            args.putString("population", population)
            fragment.arguments = args
            return fragment
        }
    }
}
