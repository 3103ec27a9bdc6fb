/*
 * Binds SelectProvinceData rows into a multi-select list whose selection lives in a private list
 * and is published through selectData after each add, remove or bulk replace. Tapping the row
 * container, the check icon or the name toggles membership and swaps the icon immediately, without
 * rebinding. addSelectAll seeds the selection from a caller's list. A letter header is drawn only
 * outside search mode, on row 0 and wherever sortLetters changes from the preceding row.
 */
package com.velveno.task.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.SelectProvinceData
import com.velveno.base.utils.TextViewUtils
import com.velveno.task.R

class SelectProvinceAdapter : BaseQuickAdapter<SelectProvinceData, BaseViewHolder>(R.layout.item_dialog_task_province) {
    var searchTxt: String? = null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }
    var isSearch: Boolean = false
    /**
     * An "is"-prefixed property gets a setter named setSearch, so this duplicate is exposed to
     * Java as searchValue.
     */
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    private val list = ArrayList<SelectProvinceData>()
    /**
     * Created lazily, and always given the internal list object itself rather than a snapshot.
     */
    val selectData: MutableLiveData<java.util.ArrayList<SelectProvinceData>> by lazy { MutableLiveData<ArrayList<SelectProvinceData>>() }

    fun add(data: SelectProvinceData) {
        list.add(data)
        selectData.value = list
    }

    /**
     * list.remove drops one equal element; observers are notified even if it was absent.
     */
    private fun removed(data: SelectProvinceData) {
        list.remove(data)
        selectData.value = list
    }

    /**
     * Clears first, so the result equals the argument exactly; the argument itself is not
     * retained.
     */
    fun addSelectAll(list: java.util.ArrayList<SelectProvinceData>) {
        this.list.clear()
        this.list.addAll(list)
        selectData.value = this.list
    }

    override fun convert(holder: BaseViewHolder, item: SelectProvinceData) {
        // The index in data is found by equality and used below to compare this row's letter with
        // the previous row's.
        var position = data.indexOf(item)
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        // The icon is reset from the selection list on each bind since holders are reused.
        if (list.contains(item)) {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
        }

        // All three click targets run the same toggle: add and show the pressed icon, or remove
        // and show the default one.
        llItem.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        ivSelect.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }

        val tvName = holder.getView<TextView>(R.id.tvName)
        // tvName is filled by TextViewUtils from the province name together with searchTxt.
        TextViewUtils.setTextColorView(context, tvName, item.name, searchTxt)
        tvName.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }


        // The letter header is shown only on the first item of each letter group
        val tvSort = holder.getView<TextView>(R.id.tvSort)
        // While searching, every header stays hidden.
        if (isSearch) {
            tvSort.visibility = View.GONE
        } else {
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE
            if (position == 0) {
                tvSort.visibility = View.VISIBLE
            } else {
                // With letters B, C, C, row 2 hides its header because row 1 already shows C.
                if (data[position - 1].sortLetters == item.sortLetters) {
                    tvSort.visibility = View.GONE
                } else {
                    tvSort.visibility = View.VISIBLE
                }
            }
        }

    }

}
