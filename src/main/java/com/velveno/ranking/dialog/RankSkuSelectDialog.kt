/*
 * A full-screen popup for choosing SKUs from a list fetched from the server: the list is sorted,
 * shown, and filtered by name as the user types in the search box. Items whose ids are already in
 * skuIds are pre-selected when the fetch completes. The adapter's selectData drives the submit
 * button's style and count. Submitting sends the selected ids and a label to onItemSelectClick,
 * then dismisses. skuIds and onItemSelectClick should be set before the popup is shown, because
 * they are read when the fetch finishes and on submit.
 */
package com.velveno.ranking.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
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
import com.velveno.ranking.R
import com.velveno.ranking.adapter.RankSkuAdapter
import java.util.Collections

class RankSkuSelectDialog(context: Context) : FullScreenPopupView(context) {
    val adapter: RankSkuAdapter by lazy { RankSkuAdapter() }
    /**
     * Delegated to SpUtils with key "token" and an empty default; its value is sent as the
     * Authorization header of the SKU request.
     */
    private val variable: String by SpUtils("token", "")

    /**
     * The full sorted list; searches filter against it and clearing the search restores it. It
     * stays empty until the fetch succeeds, so typing before that shows the empty state.
     */
    private var listData: ArrayList<SelectSkuData> = arrayListOf()
    /**
     * Compared as strings against each item's skuId, so an entry "12" pre-selects the item whose
     * skuId is 12.
     */
    var skuIds = arrayListOf<String>()
    var onItemSelectClick: OnItemSelectClick? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_tank_sku
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择辖区SKU"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        (this as LifecycleOwner).scopeNetLife {
            val o = Get<SelectSkuBean>("/tgsAPI/order/order/sku") {
                addHeader("Authorization", variable)
            }.await()
            val list = o.data as ArrayList<SelectSkuData>
            // An empty response shows the empty layout instead of the list and skips sorting,
            // pre-selection and the footer.
            if (list.isEmpty()) {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.VISIBLE
                val tmpSortData = filledData(list)
                // listData is sorted in place after this, so the adapter and later searches both
                // see the sorted order.
                listData = tmpSortData
                //根据a-z进行排序源数据
                Collections.sort(listData, PinyinSkuComparator())
                adapter.replaceData(listData)
                if (listData.isNotEmpty()) {
                    adapter.setSearch(false)
                    // Collects the fetched items whose ids are in skuIds and marks them as
                    // selected in the adapter.
                    val tmp = arrayListOf<SelectSkuData>()
                    listData.forEach {
                        if (skuIds.contains("${it.skuId}")) {
                            tmp.add(it)
                        }
                    }
                    adapter.addSelectAll(tmp)
                }
                // Removing first keeps exactly one footer at the end of the list.
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
            }
        }


        //搜索框的文字变化实时监听
        findViewById<EditText>(R.id.et_search).afterTextChanged {
            // The adapter receives the query on every change, including an empty one when the
            // search is cleared.
            adapter.setSearchTxt(it)
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.setSearch(false)
                //结果为空
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                // With an empty query, the list is restored and the empty layout depends only on
                // whether any SKUs were loaded.
                findViewById<LinearLayout>(R.id.llEmpty).visibility = if (listData.isEmpty()) View.VISIBLE else View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    if (listData.isEmpty()) View.GONE else View.VISIBLE
                adapter.replaceData(listData)
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val filterDateList = arrayListOf<SelectSkuData>()
                //遍历原始数据集合，筛选
                for (rankInfo in listData) {
                    val name = rankInfo.skuName
                    if (name!!.contains(it)) {
                        adapter.setSearch(true)
                        filterDateList.add(rankInfo)
                    }
                }
                // Shows how many items matched, with the count in colour, for example 3 when three
                // names contain the query.
                findViewById<TextView>(R.id.tvResult).text =
                    Html.fromHtml("共搜索到 <font color='#4077F2'>${filterDateList.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                if (filterDateList.isEmpty()) {
                    // No matches removes the footer and shows the empty layout in place of the
                    // list.
                    adapter.removeAllFooterView()
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.VISIBLE
                    adapter.replaceData(filterDateList)
                    adapter.removeAllFooterView()
                    adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
                }
            }
        }

        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Clearing the text fires afterTextChanged with an empty value, which runs the restore
            // branch above.
            findViewById<EditText>(R.id.et_search).text.clear()
        }

        // Observed with the popup as lifecycle owner. Zero selected items shows the unselected
        // button style and a count of 0.
        adapter.selectData.observe(this) { selectData ->
            if (selectData.isEmpty()) {
                findViewById<TextView>(R.id.tvSbmit)
                    .setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${selectData.size}）"
            }
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            val selectData =
                adapter.selectData.value ?: return@setOnClickListener
            if (selectData.isNotEmpty()) {
                val tmp = arrayListOf<String>()
                selectData.forEach { data ->
                    tmp.add("${data.skuId}")
                }
                // One selection is labelled with its own skuName; more than one uses a label with
                // the count, for example 3 for three ids.
                if (tmp.size == 1) {
                    onItemSelectClick?.onItem(tmp, "${selectData[0].skuName}")
                } else {
                    onItemSelectClick?.onItem(tmp, "已选  ${tmp.size}  SKU")
                }

                dismiss()
            }
        }
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // The popup slides in from the right, using the popup's own animationDuration.
        return TranslateAnimator(popupContentView, animationDuration, PopupAnimation.TranslateFromRight)
    }

    /**
     * Receives the selected ids as strings and the display label built on submit.
     */
    interface OnItemSelectClick {
        fun onItem(skuIds: ArrayList<String>, skuName: String)
    }
}
