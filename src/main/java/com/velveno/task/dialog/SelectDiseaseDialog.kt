/*
 * Full-screen popup that fetches the list of disease-control centres, sorts it by pinyin and lets
 * the user filter it by name and pick several entries. All wiring happens in onCreate. A coroutine
 * tied to the popup's lifecycle loads the list into the adapter and preselects entries whose ids
 * are in cdcIds. A text watcher swaps the adapter between the full list and the name matches. An
 * observer on the adapter's selection updates the submit button, and submitting hands the ids and
 * a label to onItemClick before dismissing. cdcIds is read only once, when the response arrives,
 * so it must be filled before then.
 */
package com.velveno.task.dialog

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
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.SpUtils
import com.velveno.contract.bean.PinyinCdcComparator
import com.velveno.contract.bean.SelectCdcBean
import com.velveno.contract.bean.SelectCdcData
import com.velveno.contract.bean.filledCdcData
import com.velveno.task.R
import com.velveno.task.adapter.SelectDiseaseAdapter

import java.util.Collections

/**
 *  描述：选择疾控
 */
class SelectDiseaseDialog(context: Context) : FullScreenPopupView(context) {

    /**
     * Delegated to SpUtils under the key "token" with an empty-string default, and sent unchanged
     * as the Authorization header of the load request; the private setter keeps writes inside this
     * class.
     */
    var variable: String by SpUtils("token", "")
        private set

    /**
     * Receives the chosen ids and display label when the user submits; if it is null, submitting
     * only dismisses the popup.
     */
    var onItemClick: TaskAreaDialog.OnItemClick? = null

    val adapter: SelectDiseaseAdapter by lazy {
        SelectDiseaseAdapter()
    }

    /**
     * Sorted full list that every search filters and that an empty search restores; until the load
     * completes it stays empty, so typing earlier finds nothing.
     */
    private var listData = arrayListOf<SelectCdcData>()
    /**
     * Matched as strings against "${bean.cdcId}", so an id of 12 must be given as "12" to be
     * preselected.
     */
    var cdcIds = arrayListOf<String>()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_province_task
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择辖区疾控"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        (this@SelectDiseaseDialog as LifecycleOwner).scopeNetLife {
            //所有疾控下来
            val result = Get<SelectCdcBean>("/tgsAPI/order/order/cdc") {
                addHeader("Authorization", variable)
            }.await()
            val data: ArrayList<SelectCdcData> = result.data as ArrayList<SelectCdcData>
            if (data.isEmpty()) {
                adapter.removeAllFooterView()//移除所有的footer
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                listData = data.filledCdcData()
                // The sort happens before the first replaceData, so both the initial list and
                // later search results keep pinyin order.
                Collections.sort(listData, PinyinCdcComparator())//按疾控名称拼音排序
                adapter.replaceData(listData)//初始化所有疾控
                if (cdcIds.isNotEmpty()) {
                    adapter.setSearch(false)
                    var selectData = arrayListOf<SelectCdcData>()//选中的数据
                    // Walks the sorted list, so preselected entries come out in display order
                    // rather than in cdcIds order; ids absent from the response are ignored.
                    for (bean in listData) {
                        if (cdcIds.contains("${bean.cdcId}")) {
                            selectData.add(bean)
                        }
                    }
                    adapter.addSelectAll(selectData)
                }
                // Footers are cleared before one is added so repeated refreshes never stack
                // several footers; the same pattern repeats in the search branches.
                adapter.removeAllFooterView()//移除所有的footer
                //添加新的footer
                var footer = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footer)
            }
        }
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.afterTextChanged { txt ->
            adapter.setSearchTxt(txt)
            if (TextUtils.isEmpty(txt)) {//没有输入搜索数据展示全部
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.setSearch(false)
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.replaceData(listData)//全部
                adapter.removeAllFooterView()//移除所有的footer
                var footer = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footer)
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                var search = arrayListOf<SelectCdcData>()
                for (bean in listData) {
                    // Case-sensitive substring match on the name, which requires cdcName to be
                    // non-null for every entry.
                    if (bean.cdcName!!.contains(txt)) {
                        // Set only when at least one entry matches, so a search with zero results
                        // leaves the previous search flag in place.
                        adapter.setSearch(true)
                        search.add(bean)
                    }
                }
                findViewById<TextView>(R.id.tvResult).apply {
                    // For example, 3 matches render as 共搜索到 3 条数据 with the count in blue.
                    text = Html.fromHtml("共搜索到 <font color='#4077F2'>${search.size}</font> 条数据")
                    visibility = View.VISIBLE
                }
                // With zero matches the adapter keeps its previous rows; only the visibility
                // switch hides them behind the empty view.
                if (search.isEmpty()) {//搜索结果为0
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.replaceData(search)//搜索结果
                    adapter.removeAllFooterView()//移除所有的footer
                    var footer = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(footer)
                }
            }
        }
        // Recomputes the button on every selection change, e.g. two picks show 完成选择（2） with the
        // active background.
        adapter.selectData.observe(this@SelectDiseaseDialog as LifecycleOwner) {
            if (it.isEmpty()) {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
            }
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Clearing the field fires afterTextChanged with empty text, which restores the full
            // list and hides this button.
            findViewById<EditText>(R.id.et_search).text.clear()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // A null or empty selection does nothing and leaves the popup open.
            val list = adapter.selectData.value
            list?.let {
                if (it.isNotEmpty()) {
                    val ids = arrayListOf<String>()
                    for (bean in it) {
                        ids.add("${bean.cdcId}")
                    }
                    // One pick is labelled with its centre name; four picks give 已选  4  疾控. The
                    // first argument is always 3.
                    if (ids.size == 1) {
                        onItemClick?.onItem(3, ids, "${it[0].cdcName}")
                    } else {
                        onItemClick?.onItem(3, ids, "已选  ${ids.size}  疾控")
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * Slides the content in from the right edge over the popup's configured animation duration.
     */
    override fun getPopupAnimator(): PopupAnimator {
        return TranslateAnimator(
            popupContentView,
            animationDuration,
            PopupAnimation.TranslateFromRight
        )
    }
}
