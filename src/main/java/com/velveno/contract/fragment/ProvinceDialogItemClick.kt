/*
 * Applies a region choice from the province dialog. The three region id lists are cleared, and the
 * chosen ids go into one of them by level: 1 province, 2 city, 3 CDC. Any other position leaves
 * all three empty. Paging is then reset, the scroll view returns to the top, and the tab bar and
 * item counts are refreshed. Finally type is recomputed and the data is reloaded with true. A
 * single id at level 3 makes cdcIds.size 1, which loadDataList uses when choosing the typeUI2
 * layout.
 */
package com.velveno.contract.fragment

import android.widget.TextView
import com.velveno.contract.R
import com.velveno.contract.dialog.ContractProvinceDialog
import com.velveno.contract.widget.CustomScrollView

class ProvinceDialogItemClick(private val binding: ContractDataFragment) :
    ContractProvinceDialog.OnItemClick {
    override fun onItem(position: Int, list: ArrayList<String>, title: String) {
        binding.apply {
            cdcIds.clear()
            cityIds.clear()
            provinceIds.clear()
            when (position) {
                1 ->provinceIds.addAll(list)
                2 ->cityIds.addAll(list)
                3 ->cdcIds.addAll(list)
            }
            requireView().findViewById<TextView>(R.id.ll_province_dialog).text = title
            current = 1
            requireView().findViewById<CustomScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
            requireView().findViewById<CustomScrollView>(R.id.scrollView).scrollTo(0, 0)
            restTabBarUI()
            showItemCountUI()
            type = getType()
            getDataList(true)
        }
    }
}
