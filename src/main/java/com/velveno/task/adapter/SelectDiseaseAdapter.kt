/*
 * Shows a multi-select list of SelectCdcData rows, each with a check icon, a name and an optional
 * letter header. The current selection is kept in a private list. Tapping the row, the icon or the
 * name toggles an item in or out of that list and swaps its icon at once. Every change to the list
 * is pushed through selectData so observers see the current picks. addSelectAll replaces the whole
 * selection. Outside search mode, a header appears on the first row and wherever sortLetters
 * differs from the row before it.
 */
package com.velveno.task.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.utils.TextViewUtils
import com.velveno.contract.bean.SelectCdcData
import com.velveno.task.R

class SelectDiseaseAdapter : BaseQuickAdapter<SelectCdcData, BaseViewHolder>(R.layout.item_dialog_task_province) {
    var isSearch: Boolean = false
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    var searchTxt: String? = null
    /**
     * Renamed for the same reason: the searchTxt property already generates setSearchTxt on the
     * JVM.
     */
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }
    private val list = ArrayList<SelectCdcData>()
    /**
     * Every update posts the same list instance, so an observer holding it also sees later
     * toggles.
     */
    val selectData: MutableLiveData<java.util.ArrayList<SelectCdcData>> by lazy { MutableLiveData<ArrayList<SelectCdcData>>() }

    fun add(data: SelectCdcData) {
        list.add(data)
        selectData.value = list
    }

    /**
     * Removes only the first equal element, and still notifies observers when nothing matched.
     */
    private fun removed(data: SelectCdcData) {
        list.remove(data)
        selectData.value = list
    }

    /**
     * The caller's items are copied into the internal list, so later toggles don't change the
     * argument. No rebind is triggered, so rows already on screen keep their old icons until they
     * are bound again.
     */
    fun addSelectAll(list: java.util.ArrayList<SelectCdcData>) {
        this.list.clear()
        this.list.addAll(list)
        selectData.value = this.list
    }

    override fun convert(holder: BaseViewHolder, item: SelectCdcData) {
        // indexOf returns the first equal element, so duplicate items share a position for the
        // header check.
        var position = data.indexOf(item)
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        // The icon is set on every bind because a recycled holder still shows the previous row's
        // state.
        if (list.contains(item)) {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
        }

        // The toggle updates the icon directly rather than rebinding the row; the same logic is
        // repeated for the icon and the name.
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
        // The row's name and the current search text are both handed to TextViewUtils to draw
        // tvName.
        TextViewUtils.setTextColorView(context, tvName, item.cdcName, searchTxt)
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
        if (isSearch) {
            tvSort.visibility = View.GONE
        } else {
            // For example, with letters A, A, B: row 0 shows A, row 1 hides its header because it
            // matches row 0, and row 2 shows B.
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE
            if (position == 0) {
                tvSort.visibility = View.VISIBLE
            } else {
                if (data[position - 1].sortLetters == item.sortLetters) {
                    tvSort.visibility = View.GONE
                } else {
                    tvSort.visibility = View.VISIBLE
                }
            }
        }
    }
}
