/*
 * Stores the sort choice picked in the circulation sort dialog on the fragment, then resets paging
 * and reloads the list.
 */
package com.velveno.contract.fragment

import com.velveno.contract.dialog.ContractCirculationSortDialog

class CirculationSortDialogItemClick(private val binding: ContractDataFragment) :
    ContractCirculationSortDialog.OnItemClick {
    override fun onItem(position: Int, title: String, sort: String) {
        binding.apply {
            sortPostion =position
            sortTitle = title
            sortStr = sort

            // loadDataList treats current == 1 as the first page, so the sort label, counts and
            // empty view are redrawn.
            current =1
            getDataList(false)
        }
    }
}
