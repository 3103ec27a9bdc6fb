/*
 * Presents SelectCdcData rows as a multi-select list with a check icon, a cdcName highlighted
 * against searchTxt, and letter headers between alphabetical groups. A private list records the
 * selection. add, removed and addSelectAll each update it and then push it through selectData to
 * observers. Each call to convert reads the list to choose the icon, and it binds one identical
 * toggle to the row container, the icon and the name text.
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
import com.velveno.contract.bean.SelectCdcData
import com.velveno.ranking.R

class SelectRankDiseaseAdapter:BaseQuickAdapter<SelectCdcData, BaseViewHolder>(R.layout.item_dialog_rank_province) {
    var isSearch = false
    /**
     * The JVM name searchValue keeps this from clashing with setSearch, the setter generated for
     * isSearch.
     */
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    var searchTxt:String? = null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }

    private val  list = arrayListOf<SelectCdcData>()
    /**
     * Initialized on first use. Each add or remove posts the same live list instance, so observers
     * see later edits too.
     */
    val selectData: MutableLiveData<ArrayList<SelectCdcData>> by lazy { MutableLiveData()  }

    fun  add(data: SelectCdcData){
        list.add(data)
        selectData.value = list
    }
    private  fun  removed(data: SelectCdcData){
        list.remove(data)
        selectData.value = list
    }
    /**
     * Replaces rather than merges, for example posting two items after five were chosen leaves
     * two. Bound rows redraw on their next bind.
     */
    fun  addSelectAll(list: ArrayList<SelectCdcData>){
        this.list.clear()
        this.list.addAll(list)
        selectData.value = list
    }
    override fun convert(holder: BaseViewHolder, item: SelectCdcData) {
        // Found by equals, so equal duplicates all take the first index, which feeds the header
        // check below.
        var index = data.indexOf(item)

        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        // Sets the icon in both cases so a reused holder does not keep another row's check.
        if (list.contains(item)){
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        }else{
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
        }
        // Membership is tested at tap time, so the toggle follows the current selection even after
        // addSelectAll.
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

        TextViewUtils.setTextColorView(context,name,item.cdcName,searchTxt)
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
            // Trace for A, B, B: index 0 shows A, index 1 shows B because A differs, and index 2
            // stays hidden.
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
