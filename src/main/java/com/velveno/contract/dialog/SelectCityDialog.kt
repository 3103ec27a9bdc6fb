/*
 * Loads the cities, fills them in through filledCityData, sorts them and keeps that full list in
 * listData. Searching filters listData and swaps the adapter's data without touching listData, so
 * clearing the search shows every city again. The adapter's selectData drives the submit button's
 * background and count. Submit passes the picked ids and a label to onItemSelectClick. cityIds is
 * read only after the list arrives, so it must be set before then for the preselection to apply.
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
import com.velveno.contract.adapter.SelectCityAdapter
import com.velveno.contract.bean.PinyinCityComparator
import com.velveno.contract.bean.SelectCityBean
import com.velveno.contract.bean.SelectCityData
import com.velveno.contract.bean.filledCityData
import java.util.Collections

/**
 * Full-screen multi-select of the cities (GET /tgsAPI/order/order/getCityList), pinyin-sorted and searchable;
 * the cities in cityIds start selected. Reports the picked areaIds with the city's name, or "已选 N 市".
 */
class SelectCityDialog(context: Context) : FullScreenPopupView(context) {

    var onItemSelectClick: ContractProvinceDialog.OnItemSelectClick? = null
    /**
     * JvmName keeps this setter from clashing with the setter the property already generates under
     * the same JVM name.
     */
    @JvmName("onItemSelectClickValue") fun setOnItemSelectClick(value: ContractProvinceDialog.OnItemSelectClick?) { onItemSelectClick = value }

    /**
     * The saved token under key "token" (empty if none) is sent as the Authorization header.
     */
    private var variable by SpUtils("token", "")

    val adapter by lazy { SelectCityAdapter() }

    private var listData: ArrayList<SelectCityData> = arrayListOf()

    var cityIds: ArrayList<String> = arrayListOf()

    override fun getImplLayoutId() = R.layout.dialog_select_province_fullpopup

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        scopeNetLife {
            val list = Get<SelectCityBean>("/tgsAPI/order/order/getCityList") {
                addHeader("Authorization", variable)
            }.await().data
            // A null or empty reply shows llEmpty and stops, so the adapter keeps no data and gets
            // no footer.
            if (list.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                return@scopeNetLife
            }
            findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            listData = filledCityData(ArrayList(list))
            Collections.sort(listData, PinyinCityComparator())
            adapter.replaceData(listData)
            if (cityIds.isNotEmpty()) {
                // Cities match by the string form of areaId, so areaId 3301 matches "3301"; ids in
                // cityIds absent from the list are ignored.
                adapter.addSelectAll(ArrayList(listData.filter { cityIds.contains("${it.areaId}") }))
            }
            // Any earlier footer is removed first, so the list ends with a single footer.
            adapter.removeAllFooterView()
            adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
        }
        findViewById<EditText>(R.id.et_search).afterTextChanged {
            adapter.searchTxt = it
            // Matching is a plain substring test on the name; empty text gives back the full
            // listData.
            val searchList = if (TextUtils.isEmpty(it)) listData else ArrayList(listData.filter { city -> city.name!!.contains(it) })
            adapter.isSearch = !TextUtils.isEmpty(it)
            findViewById<ImageView>(R.id.ivClear).visibility = if (adapter.isSearch) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvResult).text =
                if (adapter.isSearch) Html.fromHtml("共搜索到 <font color='#4077F2'>${searchList.size}</font> 条数据") else ""
            findViewById<TextView>(R.id.tvResult).visibility = if (adapter.isSearch) View.VISIBLE else View.GONE
            // An empty result, including a search typed before the list has loaded, hides the list
            // and shows llEmpty.
            findViewById<LinearLayout>(R.id.llEmpty).visibility = if (searchList.isEmpty()) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = if (searchList.isEmpty()) View.GONE else View.VISIBLE
            adapter.replaceData(searchList)
        }
        adapter.selectData.observe(this) {
            findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(if (it.isEmpty()) R.drawable.bt_bg_10_no_select else R.drawable.bt_bg_10)
            findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).text.clear()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            val selected = adapter.selectData.value
            // With nothing selected the tap does nothing and the dialog stays open.
            if (!selected.isNullOrEmpty()) {
                val ids = ArrayList(selected.map { "${it.areaId}" })
                // One city is labelled by its name; three cities give "已选  3  市".
                onItemSelectClick?.onItem(ids, if (ids.size == 1) "${selected[0].name}" else "已选  ${ids.size}  市")
                dismiss()
            }
        }
    }

    override fun getPopupAnimator(): PopupAnimator {
        // The popup slides in from the right.
        return TranslateAnimator(popupContentView, animationDuration, PopupAnimation.TranslateFromRight)
    }
}
