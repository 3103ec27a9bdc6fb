/*
 * Backs a multi-select province list with letter headers. Picks are kept in a private list, drawn
 * as check icons during convert. They are posted through selectData whenever a tap toggles them or
 * addSelectAll replaces them. With search set, headers are hidden; searchTxt is passed to
 * TextViewUtils with each name.
 */
package com.velveno.jurisdiction.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.SelectProvinceData
import com.velveno.base.utils.TextViewUtils
import com.velveno.jurisdiction.R

class JurisdicProvinceAdapter :
    BaseQuickAdapter<SelectProvinceData, BaseViewHolder>(R.layout.item_dialog_jurisdic_province) {
    private val list = ArrayList<SelectProvinceData>()
    /**
     * Created lazily on first access; every post carries an ArrayList, either the internal one or
     * the one given to addSelectAll.
     */
    val selectData by lazy { MutableLiveData<ArrayList<SelectProvinceData>>() }
    fun add(data: SelectProvinceData) {
        list.add(data)
        selectData.value = this.list
    }

    private fun removed(data: SelectProvinceData) {
        list.remove(data)
        selectData.value = this.list
    }

    /**
     * The selection becomes a copy of the argument, yet the argument itself is what observers get
     * from this post.
     */
    fun addSelectAll(list: ArrayList<SelectProvinceData>) {
        this.list.clear()
        this.list.addAll(list)
        selectData.value = list
    }

    /**
     * When true, convert hides every header; it is read only at bind time, so rows already shown
     * keep theirs until rebound.
     */
    var search = false
    var searchTxt: String? = null
    /**
     * JVM name changed so it does not clash with the setter generated for searchTxt.
     */
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }

    override fun convert(holder: BaseViewHolder, item: SelectProvinceData) {
        var position: Int = data.indexOf(item)
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)

        val rlItem = holder.getView<LinearLayout>(R.id.llItem)
        // Icon state comes from the selection on every bind, so recycled views never keep a
        // previous item's check mark.
        if (list.contains(item)) {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
        }
        val textName = holder.getView<TextView>(R.id.tvName)
        TextViewUtils.setTextColorView(context, textName, item.name, searchTxt)
        // Each of the three listeners toggles membership and swaps the icon in place; on rebind,
        // convert reads the list, not the view.
        textName.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        rlItem.setOnClickListener {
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
        val sort = holder.getView<TextView>(R.id.tvSort)
        if (search) {
            sort.visibility = View.GONE
        } else {
            sort.text = item.sortLetters

            //如果当前位置等于分类出现的索引位置 则需要显示分类栏，反之则隐藏

            sort.visibility = View.GONE
            // Works only if data is sorted by sortLetters: letters A, B, B give headers at rows 0
            // and 1, none at row 2.
            if (position == 0) {
                sort.visibility = View.VISIBLE
            } else {
                if (data[position - 1].sortLetters.equals(item.sortLetters)) {
                    sort.visibility = View.GONE
                } else {
                    sort.visibility = View.VISIBLE
                }
            }
        }
    }
}
