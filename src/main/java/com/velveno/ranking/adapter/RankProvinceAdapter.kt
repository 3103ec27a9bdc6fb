/*
 * Shows a tappable list of SelectProvinceData rows, each with a check icon, a name highlighted
 * against searchTxt, and a letter header. The private list holds the chosen items. add, removed
 * and addSelectAll change that list and then set selectData, so observers hear of each change. On
 * every bind, convert reads the list to draw the icon and attaches the same toggle to the row, the
 * icon and the name.
 */
package com.velveno.ranking.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.SelectProvinceData
import com.velveno.base.utils.TextViewUtils
import com.velveno.ranking.R

class RankProvinceAdapter:BaseQuickAdapter<SelectProvinceData, BaseViewHolder>(R.layout.item_dialog_rank_province) {
    var isSearch = false
    /**
     * The property isSearch already generates a JVM setter named setSearch, so this function is
     * renamed to searchValue on the JVM to avoid a clash; Kotlin callers still write
     * setSearch(true).
     */
    @JvmName("searchValue") fun setSearch(value: Boolean) { isSearch = value }
    var searchTxt:String? = null
    @JvmName("searchTxtValue") fun setSearchTxt(value: String?) { searchTxt = value }
    private val  list = arrayListOf<SelectProvinceData>()
    /**
     * Created on first access. add and removed post the adapter's own list instance each time, not
     * a copy, and setValue must run on the main thread.
     */
    val selectData: MutableLiveData<ArrayList<SelectProvinceData>> by lazy { MutableLiveData()  }

    fun  add(data: SelectProvinceData){
        list.add(data)
        selectData.value = list
    }
    private  fun  removed(data: SelectProvinceData){
        list.remove(data)
        selectData.value = list
    }
    /**
     * The rows already on screen keep their icons until they are bound again, for example after
     * notifyDataSetChanged.
     */
    fun  addSelectAll(list: ArrayList<SelectProvinceData>){
        this.list.clear()
        this.list.addAll(list)
        selectData.value = list
    }
    override fun convert(holder: BaseViewHolder, item: SelectProvinceData) {
        // indexOf compares with equals, so two equal items both resolve to the position of the
        // first one.
        var index = data.indexOf(item)

        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        val llItem = holder.getView<LinearLayout>(R.id.llItem)
        // Both branches set the icon because a recycled holder may still show the previous row's
        // state.
        if (list.contains(item)){
            ivSelect.setBackgroundResource(R.mipmap.icon_select_press)
        }else{
            ivSelect.setBackgroundResource(R.mipmap.icon_select_default)
        }
        // The icon is changed in place rather than by rebinding, and contains and remove rely on
        // the bean's equals.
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
        TextViewUtils.setTextColorView(context,name,item.name,searchTxt)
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
            // For example, sortLetters A, A, B at positions 0, 1, 2 give headers at 0 (the first
            // row) and 2 (the letter changes), and none at 1.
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
