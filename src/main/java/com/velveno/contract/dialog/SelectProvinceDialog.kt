/*
 * A full-screen popup that fetches a province list from the server, sorts it, and lets the user
 * pick several entries, filtering them with a search box. onCreate starts the request, which sends
 * the stored token as its Authorization header. When the request returns, it fills listData and
 * pre-selects any entries whose ids are in provinceIds. The search listener swaps the adapter
 * between listData and a filtered copy. The adapter's selectData drives the submit button's label,
 * and submitting passes the chosen ids and a summary label to onItemSelectClick before dismissing.
 */
package com.velveno.contract.dialog

import android.annotation.SuppressLint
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
import com.velveno.base.bean.PinyinProvinceComparator
import com.velveno.base.bean.SelectProvinceBean
import com.velveno.base.bean.SelectProvinceData
import com.velveno.base.bean.filledProvinceData
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.SpUtils
import com.velveno.contract.R
import com.velveno.contract.adapter.SelectProvinceAdapter

import java.util.ArrayList
import java.util.Collections

@SuppressLint("ViewConstructor")
class SelectProvinceDialog(context: Context) : FullScreenPopupView(context) {

    var onItemSelectClick: ContractProvinceDialog.OnItemSelectClick? = null
    /**
     * A property named onItemSelectClick already produces a JVM setter called
     * setOnItemSelectClick, so this explicit setter needs a different JVM name to avoid a
     * signature clash.
     */
    @JvmName("onItemSelectClickValue") fun setOnItemSelectClick(value: ContractProvinceDialog.OnItemSelectClick?) { onItemSelectClick = value }

    /**
     * Delegated to SpUtils under the "token" key and sent unchanged as the Authorization header of
     * the province request.
     */
    private var variable by SpUtils("token", "")

    val adapter by lazy { SelectProvinceAdapter() }

    /**
     * The full sorted list, used both for filtering and for restoring results when the query is
     * cleared; it stays empty until the request finishes, so earlier searches find nothing.
     */
    private var listData: ArrayList<SelectProvinceData> = arrayListOf()
    /**
     * Ids are kept as strings and matched against each entry's areaId turned into a string, so
     * provinceIds must be filled before the request completes for pre-selection to happen.
     */
    var provinceIds: ArrayList<String> = arrayListOf()

    override fun getImplLayoutId() = R.layout.dialog_select_province_fullpopup

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        val rvRequired = findViewById<RecyclerView>(R.id.recyclerView)
        rvRequired.adapter = adapter
        // The request runs in a scope tied to this view's lifecycle, so the callback below runs
        // only after the response arrives.
        scopeNetLife {
            val provinceResponse = Get<SelectProvinceBean>("/tgsAPI/order/order/getProvinceList") {
                addHeader("Authorization", variable)
            }.await()
            val listProvinceData: ArrayList<SelectProvinceData> =
                provinceResponse.data as ArrayList<SelectProvinceData>
            if (listProvinceData.isNullOrEmpty()) {
                adapter.removeAllFooterView()
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                //筛选出所有的省市
                listData = listProvinceData.filledProvinceData()
                // 使用Collections.sort方法和PinyinProvinceComparator比较器进行排序
                Collections.sort(listData, PinyinProvinceComparator())
                adapter.replaceData(listData)
                // Pre-selection happens only after replaceData, so the adapter already holds the
                // entries it is asked to mark.
                if (provinceIds.isNotEmpty()) {
                    adapter.search = false
                    val listSelect = arrayListOf<SelectProvinceData>()
                    for (select in listData) {
                        if (provinceIds.contains("${select.areaId}")) {
                            listSelect.add(select)
                        }
                    }
                    adapter.addSelectAll(listSelect)
                }

                // Removing the footer before adding one keeps exactly one footer, even when this
                // list is reloaded.
                adapter.removeAllFooterView()
                val footerView = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footerView)
            }
        }
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.afterTextChanged {
            adapter.searchTxt = it
            // An empty query restores the full list, hides the result count and the empty view,
            // and re-adds the footer.
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.search = false
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.replaceData(listData)
                adapter.removeAllFooterView()
                val footerView = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footerView)
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val fiterList = ArrayList<SelectProvinceData>()
                for (cityName in listData) {
                    // This is a plain substring test, so the query "江" matches "江苏" and "江西" but
                    // not a pinyin spelling; adapter.search is set to true only when at least one
                    // entry matches.
                    if (cityName.name!!.contains(it)) {
                        adapter.search = true
                        fiterList.add(cityName)
                    }
                }
                findViewById<TextView>(R.id.tvResult).text =
                    Html.fromHtml("共搜索到 <font color='#4077F2'>${fiterList.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                if (fiterList.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    adapter.removeAllFooterView()
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.replaceData(fiterList)
                    adapter.removeAllFooterView()
                    val footerView = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(footerView)
                }
            }
        }
        // Keeps the submit button in step with the adapter's selection, for example showing
        // 完成选择（3） with the active background when three entries are selected.
        adapter.selectData.observe(this) {
            if (it.isEmpty()) {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
            }
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).text.clear()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // Tapping submit with nothing selected does nothing and leaves the popup open.
            adapter.selectData.value?.let {
                if (it.isNotEmpty()) {
                    val listInt: ArrayList<String> = arrayListOf()
                    for (select in it) {
                        listInt.add("${select.areaId}")
                    }
                    // With one selection, its name is the label; with three selections, the label
                    // becomes "已选  3  省" and the list holds three id strings.
                    if (listInt.size == 1) {
                        onItemSelectClick?.onItem(listInt, "${it[0].name}")
                    } else {
                        onItemSelectClick?.onItem(listInt, "已选  ${listInt.size}  省")
                    }
                    dismiss()
                }
            }
        }
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // The popup slides in from the right edge for the configured animation duration.
        return TranslateAnimator(
            popupContentView,
            animationDuration,
            PopupAnimation.TranslateFromRight
        )
    }
}
