/*
 * Shows SelectCityData rows that can each be toggled. The private list holds the chosen items;
 * add, removed and addSelectAll change it and then set selectData, so observers hear of every
 * change. A tap on the row, the icon or the name toggles the same item and updates the icon in
 * place. Outside search mode, a sortLetters header appears above the first row of each letter
 * group.
 */
package com.velveno.ranking.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.utils.TextViewUtils
import com.velveno.contract.bean.SelectCityData
import com.velveno.ranking.R

class RankCityAdapter : BaseQuickAdapter<SelectCityData, BaseViewHolder>(R.layout.item_dialog_rank_province) {

    /**
     * Membership is checked with contains, so an item equal to a selected one counts as selected
     * too.
     */
    private val list = arrayListOf<SelectCityData>()

    fun add(data: SelectCityData) {
        this.list.add(data)
        // The same list instance is set each time, so observers receive the live list, not a
        // snapshot. Setting a LiveData value must happen on the main thread.
        selectData.value = list
    }

    private fun removed(data: SelectCityData) {
        this.list.remove(data)
        selectData.value = list
    }

    val selectData: MutableLiveData<ArrayList<SelectCityData>> by lazy {
        MutableLiveData<ArrayList<SelectCityData>>()
    }

    fun addSelectAll(list :  ArrayList<SelectCityData>) {
        this.list.clear()
        this.list.addAll(list)
        // Here list names the parameter, so observers receive the caller's list, not the adapter's
        // own list.
        selectData.value = list
    }

    var isSearch = false

    /**
     * JvmName keeps these functions from clashing on the JVM with the setters generated for
     * isSearch and searchTxt.
     */
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    var searchTxt : String? = null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }

    override fun convert(holder: BaseViewHolder, item: SelectCityData) {
        var positionItem = data.indexOf(item)
        var ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        var llItem = holder.getView<LinearLayout>(R.id.llItem)
        if (list.contains(item)) {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        } else {
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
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
        ivSelect.setOnClickListener{
            if (!list.contains(item)) {
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }
        val tvName = holder.getView<TextView>(R.id.tvName)
        TextViewUtils.setTextColorView(context, tvName,item.name,searchTxt)
        tvName.setOnClickListener {
            if (!list.contains(item)) {
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            } else {
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
            }
        }

        val tvSort = holder.getView<TextView>(R.id.tvSort)
        // While searching, the letter headers are always hidden.
        if (isSearch){
            tvSort.visibility = View.GONE
        }else{
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE
            // The first row always gets a header. Later rows get one only when their sortLetters
            // differ from the previous row's. For example, letters A, A, B show headers on rows 0
            // and 2.
            if (positionItem == 0){
                tvSort.visibility = View.VISIBLE
            }else{
                //当前首字母和上一个不相同
                if (data[positionItem - 1].sortLetters == item.sortLetters){
                    tvSort.visibility = View.GONE
                }else{
                    tvSort.visibility = View.VISIBLE
                }
            }
        }

    }

}
