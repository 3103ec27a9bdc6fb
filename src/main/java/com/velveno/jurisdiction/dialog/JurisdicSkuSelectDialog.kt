/*
 * Shows a full-screen SKU picker that slides in from the right, fetches the SKU list with the
 * stored token, sorts it by pinyin and lets the user filter it by name and pick several entries.
 * When the fetch finishes, `listData` holds the sorted full list. The search listener and the
 * pre-selection step both read it, and the adapter keeps the current selection. `skuIds` must be
 * set before the popup is created, because pre-selection runs once after the fetch. Submitting
 * hands the chosen ids and a title to `onItemClick` and then closes the popup.
 */
package com.velveno.jurisdiction.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.base.bean.PinyinSkuComparator
import com.velveno.base.bean.SelectSkuBean
import com.velveno.base.bean.SelectSkuData
import com.velveno.base.bean.filledData
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.SpUtils
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.adapter.JurisdicSkuAdapter
import java.util.Collections

class JurisdicSkuSelectDialog (context: Context): FullScreenPopupView(context) {
    val adapter by lazy { JurisdicSkuAdapter() }
    /**
     * Read through the `SpUtils` delegate and sent as the `Authorization` header. If nothing is
     * stored, it falls back to an empty string.
     */
    private val variable: String by SpUtils("token", "")
    /**
     * Full sorted list from the server. It stays empty until the request completes, so a search
     * typed earlier finds nothing.
     */
    private var listData = arrayListOf<SelectSkuData>()
    var skuIds = arrayListOf<String>()
    /**
     * Explicit setter under a separate JVM name, so Java callers can assign the ids before showing
     * the popup.
     */
    @JvmName("skuIdsValue") fun setSkuIds(value: ArrayList<String>) { skuIds = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_jurisdic_sku
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择SKU"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Drake Net's lifecycle-bound scope runs the request in a coroutine, and `await()`
        // suspends until the response arrives.
        scopeNetLife {
            val data = Get<SelectSkuBean>("/tgsAPI/jurisdictionCdc/sku"){
                addHeader("Authorization", variable)
            }.await()
            
            val list = data.data as ArrayList<SelectSkuData>
            
            // An empty response shows the empty-state layout instead of the list.
            if (list.isEmpty()){
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }else{
                // `filledData` prepares the items before the pinyin comparator orders them, and
                // the sorted result becomes the master list.
                listData = filledData(list)
                Collections.sort(listData, PinyinSkuComparator())
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                adapter.replaceData(listData)
                // Pre-select the SKUs passed in before the dialog was shown
                if (skuIds.isNotEmpty()){
                    adapter.setSearch(false)
                    var newList = arrayListOf<SelectSkuData>()
                    listData.forEach {
                        // Ids are compared as strings, so a numeric `skuId` of 42 matches the
                        // passed-in "42".
                        if (skuIds.contains("${it.skuId}")){
                            newList.add(it)
                        }
                    }
                    adapter.addSelectAll(newList)
                }
                // The footer is removed before it is added, so repeated list refreshes never stack
                // more than one footer.
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context,R.layout.recycleview_footer, null))
            }
        }

        val findViewById = findViewById<EditText>(R.id.et_search)
        // Each edit pushes the query to the adapter first, then either restores the full list
        // (empty query) or shows a filtered copy.
        findViewById.afterTextChanged {
            adapter.setSearchTxt(it)
            if (TextUtils.isEmpty(it)){
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.setSearch(false)
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llEmpty).visibility = if (listData.isEmpty()) View.VISIBLE else View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = if (listData.isEmpty()) View.GONE else View.VISIBLE
                // Clearing the query restores `listData` itself, not the last filtered list.
                adapter.replaceData(listData)
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context,R.layout.recycleview_footer, null))
            }else{
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val list = arrayListOf<SelectSkuData>()
                // The match is a plain substring test on `skuName`, so it is case- and
                // character-exact.
                listData.forEach { item ->
                    if (item.skuName!!.contains(it)) {
                        adapter.setSearch(true)
                        list.add(item)
                    }
                }
                // Shows "N records found in total", with the count N highlighted in blue.
                findViewById<TextView>(R.id.tvResult).text = Html.fromHtml("共搜索到 <font color='#4077F2'>${list.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE

                // With no matches, the footer is dropped and the empty-state layout is shown.
                if (list.isEmpty()) {
                    adapter.removeAllFooterView()
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.replaceData(list)
                    adapter.removeAllFooterView()
                    adapter.addFooterView(View.inflate(context,R.layout.recycleview_footer, null))
                }
            }
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Clearing the text fires the listener above with an empty query, which restores the
            // full list.
            findViewById<EditText>(R.id.et_search).text.clear()
        }

        // Keeps the submit button's style and its "Finish selection (N)" count in step with the
        // adapter's selection.
        adapter.selectData.observe(this){
            if (it.isEmpty()){
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            }else{
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
            }
        }

        // Nothing happens unless the selection is non-empty.
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            (adapter.selectData.value as? ArrayList<SelectSkuData>)?.isNotEmpty()?.let { it1 ->
                if (it1) {
                    val value = adapter.selectData.value as ArrayList<SelectSkuData>
                    val list = arrayListOf<String>()
                    value.forEach {
                        list.add("${it.skuId}")
                    }
                    // The title is the SKU's own name for a single pick, otherwise a count. For
                    // example, three picks give "已选 3 SKU".
                    if (list.size == 1){
                        onItemClick?.onClick(list,"${value[0].skuName}")
                    }else{
                        onItemClick?.onClick(list,"已选 ${list.size} SKU")
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * Callback that receives the selected ids and the display title when selection is confirmed.
     */
    var onItemClick: OnItemClick? = null
    @JvmName("onItemClickValue") fun setOnItemClick(value: OnItemClick?) { onItemClick = value }

    interface OnItemClick {
        fun onClick(list: ArrayList<String>,title: String)
    }


    override fun getPopupAnimator(): PopupAnimator? {
        // Slides the content in from the right for the popup's animation duration.
        return TranslateAnimator(popupContentView, animationDuration, PopupAnimation.TranslateFromRight)
    }
}
