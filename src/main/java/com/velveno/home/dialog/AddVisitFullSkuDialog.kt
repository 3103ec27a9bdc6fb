/*
 * Full-screen SKU picker. Before the popup is created, the caller sets allList, the preselected
 * setletList and itemClickener. onCreate sorts allList, copies the preselection into the working
 * list setletList1 and gives the adapter that same list instance. Row taps toggle items by skuId,
 * select-all fills or empties the working list, and submit hands setletList1 to the listener and
 * closes. The shown code never modifies setletList itself.
 */
package com.velveno.home.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.adapter.AddVisitFullSkuAdapter

class AddVisitFullSkuDialog(context: Context) : FullScreenPopupView(context) {

    private val adapter by lazy { AddVisitFullSkuAdapter() }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_visit_sku_fullpopup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // An empty selection blocks submit. Otherwise the listener gets the working list
            // instance itself, not a copy.
            if (setletList1.size==0){
                ToastUtils.showShort("至少选择一个SKU")
            }else{
                itemClickener?.onClick(setletList1)
                dismiss()
            }
        }
        allList?.apply {
            // sort() reorders the caller's list in place and relies on TgsVisitDetail's natural
            // ordering.
            sort()
            adapter.replaceData(this)
        }
        findViewById<TextView>(R.id.tvSbmit).text="完成选择(${setletList.size})"
        setletList1.clear()
        setletList1.addAll(setletList)
        // The adapter shares this list, so later additions and removals appear once
        // notifyDataSetChanged runs.
        adapter.setletList = setletList1
        // Only the sizes are compared. If every item is preselected, the toggle starts on the
        // deselect-all label.
        if (adapter.setletList.size==allList.size){
            findViewById<TextView>(R.id.tvSelectAll).text="全不选"
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item=adapter.getItem(position)
            // Every entry with the tapped skuId is collected, so duplicates are removed together.
            val collect = setletList1.filter { item.skuId==it.skuId}
            if (collect.isNotEmpty()){
                // A tap that would remove the only selected item is refused with a toast.
                if (setletList1.size==1){
                    ToastUtils.showShort("至少选择一个SKU")
                    return@setOnItemClickListener
                }
                setletList1.removeAll(collect)
            }else{
                setletList1.add(item)
            }
            findViewById<TextView>(R.id.tvSbmit).text="完成选择(${setletList1.size})"
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvSelectAll).setOnClickListener {
            setletList1.clear()
            // The current label decides the action. When the label reads select-all, every item is
            // added and the label flips; otherwise the cleared list stays empty.
            if ("全选"==findViewById<TextView>(R.id.tvSelectAll).text.toString()){
                findViewById<TextView>(R.id.tvSelectAll).text="全不选"
                setletList1.addAll(allList)
            }else{
                findViewById<TextView>(R.id.tvSelectAll).text="全选"
            }
            findViewById<TextView>(R.id.tvSbmit).text="完成选择(${setletList1.size})"
            adapter.notifyDataSetChanged()
        }
    }

    var allList = java.util.ArrayList<TgsVisitDetail>()
    @JvmName("allListValue") fun setAllList(value: java.util.ArrayList<TgsVisitDetail>) { allList = value }
    var setletList = java.util.ArrayList<TgsVisitDetail>()
    @JvmName("setletListValue") fun setSetletList(value: java.util.ArrayList<TgsVisitDetail>) { setletList = value }
    var setletList1 = java.util.ArrayList<TgsVisitDetail>()
    var itemClickener:setItemClickener?=null
    @JvmName("itemClickenerValue") fun setItemClickener(value: setItemClickener?) { itemClickener = value }

    interface setItemClickener{
        fun onClick(list: java.util.ArrayList<TgsVisitDetail>)
    }
}
