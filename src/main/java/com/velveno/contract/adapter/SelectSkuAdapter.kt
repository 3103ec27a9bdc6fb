/*
 * Lists SelectSkuData rows for multi-selection and tracks the chosen items in a private list. That
 * list goes to selectData observers after each add, remove or bulk replace. While binding, convert
 * reads the list to choose the pressed or default checkbox image. The row container, the checkbox
 * and the name each toggle the item and update the image at once. The name goes to TextViewUtils
 * with searchTxt, and the sortLetters header appears only where a group starts, unless search is
 * set.
 */
package com.velveno.contract.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.SelectSkuData
import com.velveno.base.utils.TextViewUtils
import com.velveno.contract.R

class SelectSkuAdapter : BaseQuickAdapter<SelectSkuData, BaseViewHolder>(R.layout.item_dialog_full_province, null) {

    /**
     * The selection is kept apart from the adapter's data and is changed only by add, removed and
     * addSelectAll. Items are matched by equals.
     */
    private val list = ArrayList<SelectSkuData>()

    val selectData: MutableLiveData<ArrayList<SelectSkuData>> by lazy { MutableLiveData() }

    var search = false
    var searchTxt : String? = null

    fun add(bean: SelectSkuData) {
        list.add(bean)
        selectData.value = list
    }

    fun removed(bean: SelectSkuData) {
        list.remove(bean)
        selectData.value = list
    }

    /**
     * Replaces the whole selection. Copying first keeps the contents when the argument is
     * this.list itself, which clear() would otherwise empty.
     */
    fun addSelectAll(list: ArrayList<SelectSkuData>) {
        val copy = ArrayList(list)
        this.list.clear()
        this.list.addAll(copy)
        selectData.value = this.list
    }

    override fun convert(holder: BaseViewHolder, item: SelectSkuData) {
        val index = data.indexOf(item)

        val rl: View = holder.getView(R.id.llEmpty)
        val checkbox: ImageView = holder.getView(R.id.checkbox)
        if (list.contains(item)) {
            checkbox.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            checkbox.setBackgroundResource(R.mipmap.icon_select_default)
        }
        rl.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                checkbox.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        // The same toggle runs from the container, the checkbox and the name. Checking contains
        // first stops a tap from adding a duplicate entry.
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

        TextViewUtils.setTextColorView(context, tvName, item.skuName, searchTxt)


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
        if (search) {
            tvSort.visibility = View.GONE
        } else {
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE
            // The first row has no row before it to compare with, so its header is always shown
            // when search is false.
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
