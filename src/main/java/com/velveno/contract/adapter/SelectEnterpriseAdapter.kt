/*
 * Shows a multi-select list of SelectMfrsData rows and keeps the picked items in a private list.
 * After every change it publishes that same list through selectData. A tap on the row container,
 * the checkbox or the name toggles the item through add or removed and swaps the checkbox image at
 * once. Each bind repaints the image from the list, so reused rows show the right state. Letter
 * headers are hidden while isSearch is true.
 */
package com.velveno.contract.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.utils.TextViewUtils
import com.velveno.contract.R
import com.velveno.contract.bean.SelectMfrsData

class SelectEnterpriseAdapter : BaseQuickAdapter<SelectMfrsData, BaseViewHolder>(R.layout.item_select_city, null){
    /**
     * Holds the selected items, matched by equals. Observers of selectData receive this same
     * instance, so they also see any later changes made to it.
     */
    private val list = ArrayList<SelectMfrsData>()

    val selectData: MutableLiveData<ArrayList<SelectMfrsData>> by lazy { MutableLiveData() }

    var isSearch = false
    /**
     * The property isSearch already has a JVM setter named setSearch, so this function is renamed
     * searchValue for Java callers. From Kotlin, both this function and plain assignment set
     * isSearch.
     */
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    var searchTxt : String? = null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }

    /**
     * Appends without checking for duplicates, so adding the same item twice keeps two copies. The
     * click handlers below call it only after contains returns false.
     */
    fun add(selectSkuData: SelectMfrsData) {
        list.add(selectSkuData)
        selectData.value = list
    }

    fun removed(selectSkuData: SelectMfrsData) {
        list.remove(selectSkuData)
        selectData.value = list
    }

    /**
     * The argument is copied before clear(). If a caller passes this very list, for example
     * selectData.value, clear() would otherwise empty it before addAll runs.
     */
    fun addSelectAll(list: ArrayList<SelectMfrsData>) {
        val items = ArrayList(list)
        this.list.clear()
        this.list.addAll(items)
        selectData.value = this.list
    }

    override fun convert(holder: BaseViewHolder, item: SelectMfrsData) {
        val index = data.indexOf(item)
        val rl: View = holder.getView(R.id.llEmpty)
        val checkbox: ImageView = holder.getView(R.id.checkbox)
        if (list.contains(item)) {
            checkbox.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            checkbox.setBackgroundResource(R.mipmap.icon_select_default)
        }
        // Every bind sets new listeners that capture this item and this checkbox, replacing those
        // left by the row's previous item. The image is set directly because the adapter is not
        // notified of the change.
        rl.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        checkbox.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        val tvName: TextView = holder.getView(R.id.tvName)
        TextViewUtils.setTextColorView(context, tvName, item.mfrsName, searchTxt)
        tvName.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        val tvSort: TextView = holder.getView(R.id.tvSort)
        // The letter header is shown only on the first item of each letter group
        if (isSearch) {
            tvSort.visibility = View.GONE
        } else {
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE
            if (index == 0) {
                tvSort.visibility = View.VISIBLE
            } else {
                if (data[index - 1].sortLetters == item.sortLetters) {
                    tvSort.visibility = View.GONE
                } else {
                    tvSort.visibility = View.VISIBLE
                }
            }
        }
    }

}
