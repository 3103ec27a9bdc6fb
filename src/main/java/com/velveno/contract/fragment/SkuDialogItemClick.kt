/*
 * Applies a manufacturer or SKU choice from the SKU dialog. Both lists are cleared, and position 1
 * fills mfrsIds while position 2 fills skuIds. Any other position leaves both empty. The label is
 * then updated, current goes back to page 1, and the scroll view returns to the top. The tab bar
 * and counts are refreshed, type is recomputed and the data reloads. A single id here, together
 * with a single CDC, steers loadDataList to typeUI2.
 */
package com.velveno.contract.fragment

import android.widget.TextView
import com.velveno.contract.R
import com.velveno.contract.dialog.ContractSkuDialog
import com.velveno.contract.widget.CustomScrollView

class SkuDialogItemClick(private val binding: ContractDataFragment) :
    ContractSkuDialog.OnItemClick {
    override fun onItem(position: Int, list: ArrayList<String>, title: String) {
        binding.apply {
            mfrsIds.clear()
            skuIds.clear()
            when (position) {
                1 ->mfrsIds.addAll(list)
                2 ->skuIds.addAll(list)
            }
            requireView().findViewById<TextView>(R.id.ll_sku_dialog).text = title
            current =1
            requireView().findViewById< CustomScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
            requireView().findViewById< CustomScrollView>(R.id.scrollView).scrollTo(0, 0)
            restTabBarUI()
            showItemCountUI()
            type = getType()
            getDataList(true)
        }
    }
}
