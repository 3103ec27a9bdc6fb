/*
 * Shows a multi-select list of SelectProvinceData rows with alphabetical letter headers. The
 * picked items live in a private list, which add, removed and addSelectAll change before setting
 * it on selectData again. convert paints each checkbox from that list and wires three tap targets
 * to the same toggle. It also passes the name with searchTxt to TextViewUtils and shows headers
 * only when search is false.
 */
package com.velveno.contract.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.SelectProvinceData
import com.velveno.base.utils.TextViewUtils
import com.velveno.contract.R

class SelectProvinceAdapter : BaseQuickAdapter<SelectProvinceData, BaseViewHolder>(R.layout.item_dialog_full_province, null){
    private val list = ArrayList<SelectProvinceData>()

    /**
     * Created lazily on first access. Because value is set directly rather than posted, add,
     * removed and addSelectAll must run on the main thread.
     */
    val selectData: MutableLiveData<ArrayList<SelectProvinceData>> by lazy { MutableLiveData() }

    var search = false
    var searchTxt : String? = null

    fun add(data: SelectProvinceData) {
        list.add(data)
        selectData.value = list
    }

    /**
     * remove drops only the first element equal to data and does nothing if none matches.
     * Observers are notified in either case.
     */
    fun removed(data: SelectProvinceData) {
        list.remove(data)
        selectData.value = list
    }

    fun addSelectAll(list: ArrayList<SelectProvinceData>) {
        val items = ArrayList(list)
        this.list.clear()
        this.list.addAll(items)
        selectData.value = this.list
    }

    override fun convert(holder: BaseViewHolder, item: SelectProvinceData) {
        // Position of this item in the adapter's data, found by equals. If two elements are equal,
        // this is the first one's position. The header check below uses it to read the preceding
        // element.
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
        val tvSort: TextView = holder.getView(R.id.tvSort)

        // The letter header is shown only on the first item of each letter group
        if (search) {
            tvSort.visibility = View.GONE
        } else {
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE
            if (index == 0) {
                tvSort.visibility = View.VISIBLE
            } else {
                // For example, sortLetters B, B, C give headers at positions 0 and 2 only.
                if (data[index - 1].sortLetters == item.sortLetters) {
                    tvSort.visibility = View.GONE
                } else {
                    tvSort.visibility = View.VISIBLE
                }
            }
        }
    }

}
