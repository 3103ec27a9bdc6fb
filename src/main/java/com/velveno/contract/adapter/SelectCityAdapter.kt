/*
 * Lists SelectCityData rows, each with a checkbox, a name styled by TextViewUtils using searchTxt,
 * and a sortLetters group header. Tapping the row area, the checkbox or the name toggles the row
 * in a private selection list, sets the checkbox icon directly without a rebind and publishes the
 * selection through selectData. The header is hidden while isSearch is true.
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
import com.velveno.contract.bean.SelectCityData

import java.util.ArrayList

class SelectCityAdapter :
    BaseQuickAdapter<SelectCityData, BaseViewHolder>(R.layout.item_select_city) {

    var searchTxt: String? = null
    var isSearch: Boolean = false

    /**
     * Current selection, matched by SelectCityData equality. add and removed post this same
     * ArrayList instance each time, so an observer's reference also reflects later changes.
     */
    private val list = ArrayList<SelectCityData>()

    /**
     * LiveData's value setter must run on the main thread; the click listeners below call it from
     * there.
     */
    val selectData by lazy {
        MutableLiveData<ArrayList<SelectCityData>>()
    }

    fun add(bean: SelectCityData) {
        list.add(bean)
        selectData.value = list
    }

    fun removed(bean: SelectCityData) {
        list.remove(bean)
        selectData.value = list
    }

    /**
     * Replaces the selection with the given elements, but the value posted is the caller's list
     * object rather than the internal one.
     */
    fun addSelectAll(list: ArrayList<SelectCityData>) {
        this.list.clear()
        this.list.addAll(list)
        selectData.value = list
    }

    override fun convert(holder: BaseViewHolder, item: SelectCityData) {
        val indexOf = data.indexOf(item)

        val empty = holder.getView<View>(R.id.llEmpty)
        //选择框
        val checkbox = holder.getView<ImageView>(R.id.checkbox)
        // The icon is set on every bind because holders are recycled and may still show another
        // row's state.
        if (list.contains(item)) {
            checkbox.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            checkbox.setBackgroundResource(R.mipmap.icon_select_default)
        }
        // The same toggle is attached to the row area, the checkbox and the name so they behave
        // alike. The contains check keeps an item from being added twice.
        empty.setOnClickListener {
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
        val tvName = holder.getView<TextView>(R.id.tvName)
        TextViewUtils.setTextColorView(context, tvName, item.name, searchTxt)

        tvName.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        //排序
        val tvSort = holder.getView<TextView>(R.id.tvSort)
        if (isSearch) {
            tvSort.visibility = View.GONE
        } else {
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE

            // A header shows on the first row and wherever sortLetters differs from the previous
            // row: for A, A, B, headers appear on rows 0 and 2. Only neighbouring rows are
            // compared, so groups need data ordered by sortLetters.
            if (indexOf == 0) {
                tvSort.visibility = View.VISIBLE
            } else {
                if (data[indexOf - 1].sortLetters == item.sortLetters) {
                    tvSort.visibility = View.GONE
                } else {
                    tvSort.visibility = View.VISIBLE
                }
            }
        }
    }
}
