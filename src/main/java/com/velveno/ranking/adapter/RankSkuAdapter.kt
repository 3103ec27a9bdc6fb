/*
 * Lists SelectSkuData rows for multi-selection, each showing a check icon, the skuName highlighted
 * against searchTxt, and an alphabetical letter header. The chosen items live in a private list.
 * Every change through add, removed or addSelectAll is followed by setting selectData, so
 * observers can react. convert rebuilds the icon state from that list on each bind and makes the
 * row, the icon and the name all toggle the item the same way.
 */
package com.velveno.ranking.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.SelectSkuData
import com.velveno.base.utils.TextViewUtils
import com.velveno.ranking.R

class RankSkuAdapter:BaseQuickAdapter<SelectSkuData, BaseViewHolder>(R.layout.item_dialog_rank_province) {

    var isSearch = false

    /**
     * Named searchValue on the JVM because the generated setter of isSearch already takes the name
     * setSearch. Kotlin code calls setSearch.
     */
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    var searchTxt:String? = null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }
    private val  list = arrayListOf<SelectSkuData>()
    /**
     * add and removed publish the same mutable list object on every change. Setting value is only
     * allowed on the main thread, which holds for the click handlers below.
     */
    val selectData: MutableLiveData<ArrayList<SelectSkuData>> by lazy { MutableLiveData()  }

    fun  add(data: SelectSkuData){
        list.add(data)
        selectData.value = list
    }
    private  fun  removed(data: SelectSkuData){
        list.remove(data)
        selectData.value = list
    }
    /**
     * Clears the old selection before copying, so passing an empty list deselects everything.
     * Icons update only on the next bind.
     */
    fun  addSelectAll(list: ArrayList<SelectSkuData>){
        this.list.clear()
        this.list.addAll(list)
        selectData.value = list
    }
    override fun convert(holder: BaseViewHolder, item: SelectSkuData) {
        // The position comes from equals, so duplicates map to the first match.
        var index = data.indexOf(item)

        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        // The icon is reset in both cases because view holders are reused across rows.
        if (list.contains(item)){
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        }else{
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
        }
        // Tapping flips membership and redraws only this icon. Tapping twice adds and then removes
        // the item.
        llItem.setOnClickListener {
            if (!list.contains(item)){
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            }else{
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)

            }
        }
        ivSelect.setOnClickListener {
            if (!list.contains(item)){
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            }else{
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)

            }
        }
        val name = holder.getView<TextView>(R.id.tvName)
        TextViewUtils.setTextColorView(context,name,item.skuName,searchTxt)
        name.setOnClickListener {
            if (!list.contains(item)){
                add(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
            }else{
                removed(item)
                ivSelect.setBackgroundResource(R.mipmap.icon_select_default)

            }
        }
        val tvSort = holder.getView<TextView>(R.id.tvSort)
        if (isSearch){
            tvSort.visibility = View.GONE
        }else{
            // letter header is shown only on the first item of each letter group
            tvSort.text = item.sortLetters
            tvSort.visibility = View.GONE
            // The first row always gets a header. A later row shows one only when its letter
            // differs from the row above, so B after A shows a header and A after A does not.
            if (index == 0){
                tvSort.visibility = View.VISIBLE
            }else{
                if (data[index-1].sortLetters == item.sortLetters){
                    tvSort.visibility = View.GONE
                }else{
                    tvSort.visibility = View.VISIBLE
                }
            }

        }
    }
}
