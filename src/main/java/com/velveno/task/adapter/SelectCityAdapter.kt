/*
 * Lists selectable regions with check icons and alphabetical section letters, and keeps the chosen
 * items in a private list. Tapping the row, the icon or the name toggles the item in that list and
 * swaps the icon at once. Every change republishes the selection through selectData for observers.
 * In search mode the section letters are hidden, and the name is drawn together with the current
 * search text.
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
import com.velveno.contract.bean.SelectCityData
import com.velveno.task.R

class SelectCityAdapter :
    BaseQuickAdapter<SelectCityData, BaseViewHolder>(R.layout.item_dialog_task_province) {
    /**
     * Membership is tested with equals, so SelectCityData's equality decides whether a rebound row
     * shows as selected.
     */
    private val list = ArrayList<SelectCityData>()
    /**
     * add and removed publish the same internal list instance each time rather than a copy.
     */
    val selectData: MutableLiveData<ArrayList<SelectCityData>> by lazy { MutableLiveData() } //选中

    var isSearch: Boolean = false

    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    var searchTxt: String? = null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }

    //添加选中
    fun add(data: SelectCityData) {
        list.add(data)
        selectData.value = list
    }

    //移除
    private fun removed(data: SelectCityData) {
        list.remove(data)
        selectData.value = list
    }

    fun addSelectAll(list: ArrayList<SelectCityData>) {
        this.list.clear()
        this.list.addAll(list)
        // Observers receive the passed-in list here, while later add and removed calls publish the
        // internal list.
        selectData.value = list
    }

    override fun convert(holder: BaseViewHolder, item: SelectCityData) {
        var tvIndex = data.indexOf(item)
        //有选中加入数组
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        if (list.contains(item)) {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
        }
        // The three click handlers share one toggle and set the icon directly, so a tap does not
        // rebind the row.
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
        TextViewUtils.setTextColorView(context,tvName,item.name,searchTxt)
        tvName.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
            }

        }
        //索引
        val tvSort = holder.getView<TextView>(R.id.tvSort)
        // Search results skip the section letters and return before the letters are set.
        if (isSearch) {
            tvSort.visibility = View.GONE
            return
        }
        tvSort.text = item.sortLetters
        tvSort.visibility = View.GONE
        // A letter shows only where it differs from the previous row's letter; for example,
        // letters A, A, B show headers on rows 0 and 2.
        if (tvIndex == 0) {//数据为第一个的时候显示
            tvSort.visibility = View.VISIBLE
        } else {
            val lastCatalog = data[tvIndex - 1].sortLetters
            if (lastCatalog.equals(item.sortLetters)) {
                tvSort.visibility = View.GONE
            } else {
                tvSort.visibility = View.VISIBLE
            }
        }
    }
}
