/*
 * Shows a selectable, letter-grouped list of SelectSkuData rows and keeps the chosen items in a
 * private list that is published through selectData after every change. convert colours each row's
 * check icon by whether the item is in that list. Taps on the name, the row or the icon toggle
 * membership and swap the icon at once, without rebinding. Outside search mode, a letter header
 * shows only where a row's sortLetters differs from the row before it.
 */
package com.velveno.jurisdiction.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.SelectSkuData
import com.velveno.base.utils.TextViewUtils
import com.velveno.jurisdiction.R

class JurisdicSkuAdapter :
    BaseQuickAdapter<SelectSkuData, BaseViewHolder>(R.layout.item_dialog_jurisdic_province) {

    /**
     * Current selection in the order items were chosen; add does not check for duplicates, so the
     * click handlers check contains first.
     */
    private val list = arrayListOf<SelectSkuData>()

    var searchTxt: String? = null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }

    var isSearch = false //true 是搜索  false不是
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }

    /**
     * LiveData setValue must run on the main thread, which the click handlers that call add and
     * removed already do.
     */
    val selectData: MutableLiveData<ArrayList<SelectSkuData>> by lazy {
        MutableLiveData()
    }

    fun add(data: SelectSkuData) {
        list.add(data)
        // The same list instance is published each time, so observers see later changes through
        // their reference too.
        selectData.value = list
    }

    private fun removed(data: SelectSkuData) {
        list.remove(data)
        selectData.value = list
    }


    fun addSelectAll(list: ArrayList<SelectSkuData>) {
        this.list.clear()
        this.list.addAll(list)
        selectData.value = list
    }

    override fun convert(holder: BaseViewHolder, item: SelectSkuData) {
        // indexOf matches by equals and returns the first match, so an item equal to an earlier
        // one uses that earlier position for the header check.
        val position = data.indexOf(item)
        var ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        var llItem = holder.getView<LinearLayout>(R.id.llItem)

        if (list.contains(item)) {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
        }

        val tvName = holder.getView<TextView>(R.id.tvName)
        TextViewUtils.setTextColorView(context, tvName, item.skuName, searchTxt)
        // Updating only this icon avoids a notify call, and the next bind still paints it
        // correctly from list.
        tvName.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }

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

        var tvSort = holder.getView<TextView>(R.id.tvSort)
        // Search results are not grouped by letter, so the header is always hidden.
        if (isSearch) {
            tvSort.visibility = View.GONE
        } else {
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE
            //如果索引大于0并且当前考得到的字母跟前一个字母相同，则让索引头隐藏
            if (position == 0) {
                //索引为0，第一个
                tvSort.visibility = View.VISIBLE
            } else {
                // For example, previous "A" and current "A" hides the header, while previous "A"
                // and current "B" shows it.
                if (data[position - 1].sortLetters == item.sortLetters) {
                    //跟前一个数据字母相同的，则索引头隐藏
                    tvSort.visibility = View.GONE
                } else {
                    //不同时，显示
                    tvSort.visibility = View.VISIBLE
                }
            }
        }
    }
}
