/*
 * A full-screen popup that slides in from the right and loads a list of disease-control entries
 * from the server. It sorts them with a pinyin comparator and lets the user pick several. On
 * create it fetches the list with the stored token, then fills the adapter and pre-selects entries
 * whose ids are in cdcIds. Search text filters the full list by name, and clearing it restores the
 * full list. The adapter's selectData drives the submit button, and submit hands the chosen ids
 * and a label to onItemSelectClick before dismissing.
 */
package com.velveno.contract.dialog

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
import com.velveno.contract.R
import com.velveno.contract.adapter.SelectDiseaseAdapter
import com.velveno.contract.bean.PinyinCdcComparator
import com.velveno.contract.bean.SelectCdcBean
import com.velveno.contract.bean.SelectCdcData
import com.velveno.contract.bean.filledCdcData
import java.util.Collections

class SelectDiseaseDialog(context: Context) : FullScreenPopupView(context) {

    val adapter by lazy { SelectDiseaseAdapter() }
    /**
     * Backed by SpUtils under the key "token" with an empty default, and sent unchanged as the
     * Authorization header of the list request.
     */
    var variable: String by SpUtils("token", "")

    /**
     * Holds the full sorted list, so searches filter from it and an empty search restores it.
     */
    var listData: ArrayList<SelectCdcData> = arrayListOf()

    /**
     * Ids kept as strings. Load compares them with "" + cdcId, and submit falls back to them when
     * selectData has no value. They are read only after the request returns, so ids set before
     * then are used for preselection.
     */
    var cdcIds: ArrayList<String> = arrayListOf()

    var onItemSelectClick: ContractProvinceDialog.OnItemSelectClick? = null
    /**
     * The explicit setter gets another JVM name so it doesn't clash with the setter generated for
     * the property above.
     */
    @JvmName("onItemSelectClickValue") fun setOnItemSelectClick(value: ContractProvinceDialog.OnItemSelectClick?) { onItemSelectClick = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_disease_fullpopup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        (this@SelectDiseaseDialog as LifecycleOwner).scopeNetLife {
            // Awaits the response inside the popup's lifecycle scope and casts its data to
            // ArrayList<SelectCdcData>.
            val list = Get<SelectCdcBean>("/tgsAPI/order/order/cdc") {
                addHeader("Authorization", variable)
            }.await().data as ArrayList<SelectCdcData>

            // With no entries the footer is removed and the empty layout is shown. The early
            // return leaves listData as it was, which is empty on first load.
            if (list.isEmpty()) {
                adapter.removeAllFooterView()
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                return@scopeNetLife
            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
            // The filled list replaces listData and is sorted in place before the adapter receives
            // it, so search and restore see the same order.
            listData = list.filledCdcData()
            //排序（实现了中文排序）
            Collections.sort(listData, PinyinCdcComparator())
            adapter.replaceData(listData)
            // Pre-selects entries by id. For example, cdcIds ["3"] matches an entry whose cdcId is
            // 3, because "" + 3 gives "3".
            if (cdcIds.isNotEmpty()) {
                adapter.setSearch(false)
                val addSelectList = arrayListOf<SelectCdcData>()
                listData.forEach {
                    if (cdcIds.contains("" + it.cdcId)) {
                        addSelectList.add(it)
                    }
                }
                adapter.addSelectAll(addSelectList)
            }
            // Removing before adding keeps exactly one footer.
            adapter.removeAllFooterView()
            adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
        }

        findViewById<EditText>(R.id.et_search).afterTextChanged { text ->
            adapter.setSearchTxt(text)
            if (TextUtils.isEmpty(text)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.setSearch(false)
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                adapter.replaceData(listData)
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val searchList = arrayListOf<SelectCdcData>()
                // Plain case-sensitive substring match on the name. Search mode is turned on only
                // when at least one entry matches.
                listData.forEach { data ->
                    if (data.cdcName!!.contains(text)) {
                        adapter.setSearch(true)
                        searchList.add(data)
                    }
                }
                // Shows the match count in blue. For example, 2 matches out of 5 entries shows 2.
                findViewById<TextView>(R.id.tvResult).text =
                    Html.fromHtml("共搜索到 <font color='#4077F2'>" + searchList.size + "</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE

                // With zero matches the count line still shows 0, and the empty layout replaces
                // the list.
                if (searchList.isEmpty()) {
                    adapter.removeAllFooterView()
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    return@afterTextChanged
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
                adapter.replaceData(searchList)
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
            }
        }

        (this@SelectDiseaseDialog as LifecycleOwner).let {
            // Each change to the selection updates the submit button. An empty list greys it and
            // shows 0; otherwise it shows the selected count.
            adapter.selectData.observe(it) { list ->
                if (list.isEmpty()) {
                    findViewById<TextView>(R.id.tvSbmit)
                        .setBackgroundResource(R.drawable.bt_bg_10_no_select)
                    findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
                } else {
                    findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                    findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${list.size}）"
                }
            }
        }
        findViewById<ImageView>(R.id.ivClear)
            .setOnClickListener {
                // Clearing the text fires afterTextChanged with empty text, which restores the
                // full list.
                findViewById<EditText>(R.id.et_search).text.clear()
            }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // A null value means the selection never changed. The already-known cdcIds are
            // reported then: one id gets the fixed label and more get a count label. Nothing is
            // reported if cdcIds is empty.
            val data = adapter.selectData?.value
            if (data == null) {
                if (cdcIds.isNotEmpty()) {
                    if (cdcIds.size == 1) {
                        onItemSelectClick?.onItem(cdcIds, "全部辖区/疾控")
                    } else {
                        onItemSelectClick?.onItem(cdcIds, "已选  ${cdcIds.size}  疾控")
                    }
                }
                dismiss()
                return@setOnClickListener
            }
            // One selected entry is labelled with its own name. For example, ids ["3","7"] give
            // the label with count 2. An empty selection only dismisses, without a callback.
            if (data.isNotEmpty()) {
                val ids = arrayListOf<String>()
                data.forEach {
                    ids.add("" + it.cdcId)
                }
                if (ids.size == 1) {
                    onItemSelectClick?.onItem(ids, "" + data[0].cdcName)
                } else {
                    onItemSelectClick?.onItem(ids, "已选  ${ids.size}  疾控")
                }
                dismiss()
            } else {
                dismiss()
            }
        }
    }


    /**
     * Uses the popup's own animation duration to slide the content in from the right.
     */
    override fun getPopupAnimator(): PopupAnimator {
        return TranslateAnimator(
            popupContentView, animationDuration,
            PopupAnimation.TranslateFromRight
        )
    }
}
