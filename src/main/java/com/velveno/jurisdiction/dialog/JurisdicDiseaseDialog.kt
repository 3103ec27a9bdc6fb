/*
 * Shows a full-screen popup that loads a list of CDC entries from the server, sorts them, and lets
 * the user search and pick several. onCreate wires it all together. A request sent with the stored
 * token fills listData and the adapter, the search box filters listData into the adapter, and the
 * adapter's selectData drives the submit button's label and style. On submit, the chosen ids and a
 * summary label go to onItemClick with code 3. When the adapter has recorded no selection, the
 * preset cdcIds are passed instead. cdcIds must be set before the response arrives for its entries
 * to be preselected.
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
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.adapter.JurisdicDiseaseAdapter

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Description : 疾控选择弹窗
 */
class JurisdicDiseaseDialog(context: Context) :
    FullScreenPopupView(context) {

    val adapter by lazy { JurisdicDiseaseAdapter() }
    var onItemClick: JurisdicAreaDialog.OnItemClick? = null
    /**
     * The JvmName gives this setter its own JVM name so it does not clash with the setter
     * generated for the onItemClick property.
     */
    @JvmName("onItemClickValue") fun setOnItemClick(value: JurisdicAreaDialog.OnItemClick?) { onItemClick = value }
    /**
     * Reads through the SpUtils delegate with key "token" and an empty-string default, and is sent
     * as the Authorization header.
     */
    var variable: String by SpUtils("token", "")
    /**
     * Holds the full sorted list, which every search filters and which is restored when the query
     * is cleared.
     */
    var listData = ArrayList<SelectCdcData>()
    /**
     * Holds ids as strings and is compared against "" + cdcId, so an entry with cdcId 12 matches
     * "12".
     */
    var cdcIds = ArrayList<String>()
    /**
     * The JvmName keeps this setter from clashing with the setter generated for the cdcIds
     * property.
     */
    @JvmName("cdcIdsValue") fun setCdcIds(value: ArrayList<String>) { cdcIds = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_province_jurisdic
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        val re = findViewById<RecyclerView>(R.id.recyclerView)
        re.adapter = adapter

        val owner: LifecycleOwner = this
        // Runs the request in a scope tied to this popup's lifecycle.
        owner.scopeNetLife {
            // The outer await waits for the IO coroutine, and the inner await waits for the
            // Deferred that Get returns.
            val result = async(Dispatchers.IO + SupervisorJob()) {
                Get<SelectCdcBean>(
                    "/tgsAPI/order/order/cdc",
                ) {
                    addHeader("Authorization", variable)
                }
            }.await().await()
            (result.data as ArrayList<SelectCdcData>).let {
                // For an empty result, the footer is removed and the empty view replaces the list.
                if (it.isEmpty()) {
                    adapter.removeAllFooterView()
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    // Entries are filled, then sorted with the pinyin comparator, before the
                    // adapter sees them, so preselection and search work on the sorted order.
                    listData = filledCdcData(it)
                    Collections.sort(listData, PinyinCdcComparator())
                    adapter.replaceData(listData)
                    // Preselects every loaded entry whose id is in cdcIds. For example, cdcIds
                    // ["3", "7"] selects the entries with cdcId 3 and 7.
                    if (cdcIds.isNotEmpty()) {
                        adapter.setSearch(false)
                        val list = ArrayList<SelectCdcData>()
                        listData.forEach {
                            if (cdcIds.contains("" + it.cdcId)) {
                                list.add(it)
                            }
                        }
                        adapter.addSelectAll(list)
                    }
                    // The footer is removed before it is added because this and each search
                    // refresh add one, and footers would otherwise pile up.
                    adapter.removeAllFooterView()
                    adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
                }
            }
        }
        val et = findViewById<EditText>(R.id.et_search)
        et.afterTextChanged {
            // The query is handed to the adapter before its data is replaced.
            adapter.searchTxt = it
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.setSearch(false)
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                // Clearing the query puts the full sorted list back and leaves search mode.
                adapter.replaceData(listData)
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val list = ArrayList<SelectCdcData>()
                listData.forEach { cdc ->
                    if (cdc.cdcName!!.contains(it)) {
                        adapter.setSearch(true)
                        list.add(cdc)
                    }
                }
                // Shows the match count, for example 4 when four names contain the query.
                findViewById<TextView>(R.id.tvResult).text =
                    Html.fromHtml("共搜索到 <font color='#4077F2'>${list.size}</font> 条数据")

                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                // With no matches, the empty view replaces the list and the footer is dropped.
                if (list.isEmpty()) {
                    adapter.removeAllFooterView()
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.replaceData(list)
                    adapter.removeAllFooterView()
                    adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
                }
            }
        }
        // The button label counts the current selection, for example "（2）" for two picks. It greys
        // out when nothing is chosen.
        adapter.selectData.observe(owner) {
            if (it.isEmpty()) {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
            }
        }

        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Clearing the text triggers afterTextChanged, which restores the full list.
            findViewById<EditText>(R.id.et_search).text.clear()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // A null value means the adapter has recorded no selection. In that case the preset
            // cdcIds are returned. With exactly one id the label is the all-areas text, and
            // otherwise it shows the count.
            if (adapter.selectData.value == null) {
                if (cdcIds.isNotEmpty()) {
                    if (cdcIds.size == 1) {
                        onItemClick?.onItem(
                            3,
                            cdcIds,
                            "全部辖区/疾控"
                        )
                    } else {
                        onItemClick?.onItem(
                            3,
                            cdcIds,
                            "已选  ${cdcIds.size}  疾控"
                        )
                    }
                }
                dismiss()
            } else {
                // An empty selection closes the popup without calling onItemClick.
                if (adapter.selectData.value!!.isNotEmpty()) {
                    val ids = ArrayList<String>()
                    adapter.selectData.value?.forEach {
                        ids.add("" + it.cdcId)
                    }
                    if (ids.size == 1) {
                        onItemClick?.onItem(
                            3,
                            ids,
                            "" + adapter.selectData.value?.get(0)?.cdcName
                        )
                    } else {
                        onItemClick?.onItem(
                            3,
                            ids,
                            "已选  ${ids.size}  疾控"
                        )
                    }
                    dismiss()
                } else {
                    dismiss()
                }
            }
        }
    }

    /**
     * Slides the content in from the right over the popup's configured animation duration.
     */
    override fun getPopupAnimator(): PopupAnimator {
        return TranslateAnimator(
            popupContentView, animationDuration,
            PopupAnimation.TranslateFromRight
        )
    }
}
