/*
 * Lists SelectCdcData rows by cdcName, each with a checkbox and a sortLetters group header. The
 * name is styled through TextViewUtils with searchTxt. Any tap on the row area, the checkbox or
 * the name toggles membership in a private selection list, updates the icon in place and posts
 * that list to selectData. isSearch hides every group header.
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
import com.velveno.contract.bean.SelectCdcData

import java.util.ArrayList

class SelectDiseaseAdapter :
    BaseQuickAdapter<SelectCdcData, BaseViewHolder>(R.layout.item_select_city) {
    var searchTxt: String? = null
    /**
     * The explicit setters use distinct JVM names so they do not clash with the properties'
     * generated accessors. Both only assign, so visible rows change only after a rebind.
     */
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }
    var isSearch: Boolean = false
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    /**
     * Selection matched by SelectCdcData equality. The same instance is posted on each add or
     * remove, so observers holding it also see later changes.
     */
    private val list = ArrayList<SelectCdcData>()

    val selectData by lazy {
        MutableLiveData<ArrayList<SelectCdcData>>()
    }

    fun add(bean: SelectCdcData) {
        list.add(bean)
        selectData.value = list
    }

    fun removed(bean: SelectCdcData) {
        list.remove(bean)
        selectData.value = list
    }

    fun addSelectAll(list: ArrayList<SelectCdcData>) {
        // Copying first keeps the input intact when the caller passes this adapter's own
        // selection, such as the value taken from selectData, which clear() would otherwise empty
        // before addAll.
        val items = ArrayList(list)
        this.list.clear()
        this.list.addAll(items)
        // The value posted is the caller's list, not the internal copy.
        selectData.value = list
    }

    override fun convert(holder: BaseViewHolder, item: SelectCdcData) {
        // indexOf matches by equality, so for equal entries the first one's position drives the
        // header check below.
        val indexOf = data.indexOf(item)

        val empty = holder.getView<View>(R.id.llEmpty)
        //选择框
        val checkbox = holder.getView<ImageView>(R.id.checkbox)
        // The icon is set on every bind because a recycled holder may still show another row's
        // selection.
        if (list.contains(item)) {
            checkbox.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            checkbox.setBackgroundResource(R.mipmap.icon_select_default)
        }
        // The same toggle is used on the row area, the checkbox and the name. The contains check
        // prevents duplicate entries.
        empty.setOnClickListener {
            //点击事件
            if (!list.contains(item)) {
                add(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        checkbox.setOnClickListener {
            //选择
            if (!list.contains(item)) {
                add(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        val tvName = holder.getView<TextView>(R.id.tvName)
        TextViewUtils.setTextColorView(context, tvName, item.cdcName, searchTxt)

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

            // The header appears on row 0 and where sortLetters changes from the previous row: for
            // A, B, B, rows 0 and 1 get headers. This works only if data is ordered by
            // sortLetters.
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
