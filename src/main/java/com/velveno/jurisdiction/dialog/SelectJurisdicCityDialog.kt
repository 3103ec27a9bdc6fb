/*
 * A full-screen popup that lets the user pick one or more cities from a list loaded over the
 * network, filter it by name, and hand the chosen ids back through onItemClick. On creation it
 * wires the search box, clear button and submit button, observes the adapter's selection to update
 * the submit button, then fetches the city list. The fetched list is sorted and kept in listData,
 * which the search filter and the clear-search path both read. Ids in cityIds are preselected once
 * the list arrives, so they must be set before the popup is shown.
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
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.SpUtils
import com.velveno.contract.bean.PinyinCityComparator
import com.velveno.contract.bean.SelectCityBean
import com.velveno.contract.bean.SelectCityData
import com.velveno.contract.bean.filledCityData
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.adapter.JurisdicCityAdapter

import java.util.Collections

class SelectJurisdicCityDialog(context: Context): FullScreenPopupView(context) {
    val adapter by lazy { JurisdicCityAdapter() }
    /**
     * Delegated through SpUtils under the key "token" with an empty default; its value is sent as
     * the Authorization header of the city request.
     */
    private var variable by SpUtils("token", "")
    var onItemClick: JurisdicAreaDialog.OnItemClick? = null
    /**
     * JvmName keeps this explicit setter from clashing on the JVM with the setter generated for
     * the onItemClick property.
     */
    @JvmName("onItemClickValue") fun setOnItemClick(value: JurisdicAreaDialog.OnItemClick?) { onItemClick = value }
    /**
     * Full sorted list from the server; it stays empty until the request succeeds, so a search
     * typed earlier finds nothing.
     */
    private var listData: ArrayList<SelectCityData> = arrayListOf()
    /**
     * Ids are compared as strings against "${areaId}", so the formats must match exactly.
     */
    var cityIds: ArrayList<String> = arrayListOf()
    @JvmName("cityIdsValue") fun setCityIds(value: ArrayList<String>) { cityIds = value }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择辖区城市"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Empty text restores the full list and footer; otherwise items whose name contains the
        // text (case-sensitive substring) are shown.
        findViewById<EditText>(R.id.et_search).afterTextChanged {
            adapter.setSearchTxt(it)
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.setSearch(false)
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                adapter.replaceData(listData)
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.removeAllFooterView()
                val footerView = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footerView)
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val listTmp: ArrayList<SelectCityData> = arrayListOf()
                listData.forEach { item ->
                    val name = item.name!!
                    if (name.contains(it)) {
                        adapter.setSearch(true)
                        listTmp.add(item)
                    }
                }
                // Shows the match count, e.g. typing text found in three city names displays 3 in
                // the highlighted span.
                findViewById<TextView>(R.id.tvResult).text = Html.fromHtml("共搜索到 <font color='#4077F2'>${listTmp.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                adapter.replaceData(listTmp)
                // With no matches the list is hidden in favour of the empty view, and no footer is
                // kept.
                if (listTmp.isEmpty()) {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    adapter.removeAllFooterView()
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.removeAllFooterView()
                    val footerView = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(footerView)
                }
            }
        }

        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).text.clear()
        }

        // Nothing happens, and the popup stays open, when the selection is null or empty.
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            val dataTmp = adapter.getSelectData().value ?: return@setOnClickListener
            if (dataTmp.isNotEmpty()) {
                val listId: ArrayList<String> = arrayListOf()
                dataTmp.forEach {
                    listId.add("${it.areaId}")
                }
                // One city passes its own name as the label; several pass a summary label holding
                // the count, e.g. three ids give a label containing 3.
                if (listId.size == 1) {
                    onItemClick?.onItem(2, listId, "${dataTmp[0].name}")
                } else {
                    onItemClick?.onItem(2, listId, "已选  ${listId.size}  市")
                }
                dismiss()
            }
        }

        // The popup itself is the lifecycle owner, so the button's style and count follow every
        // selection change while it is alive.
        adapter.getSelectData().observe(this) {
            if (it.isEmpty()) {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
            }
        }

        // The request is tied to the popup's lifecycle; the response's data is cast directly to an
        // ArrayList of SelectCityData.
        scopeNetLife {
            val list = Get<SelectCityBean>("/tgsAPI/jurisdictionCdc/getCityList") {
                addHeader("Authorization", variable)
            }.await().data as ArrayList<SelectCityData>
            if (list.isEmpty()) {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                // The list is passed through filledCityData, then sorted with PinyinCityComparator
                // before display.
                listData = filledCityData(list)
                Collections.sort(listData, PinyinCityComparator())
                adapter.replaceData(listData)
                // Preselection runs only after the data is loaded, collecting the entries whose id
                // appears in cityIds and adding them to the adapter's selection in one call.
                if (cityIds.isNotEmpty()) {
                    adapter.setSearch(false)
                    val listTwo: ArrayList<SelectCityData> = arrayListOf()
                    listData.forEach {
                        if (cityIds.contains("${it.areaId}")) {
                            listTwo.add(it)
                        }
                    }
                    adapter.addSelectAll(listTwo)
                }
                val footerView = View.inflate(context, R.layout.recycleview_footer, null)
                // Existing footers are removed first so the footer is never added twice.
                adapter.removeAllFooterView()
                adapter.addFooterView(footerView)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_province_jurisdic
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // Slides the popup in from the right edge using the popup's configured animation duration.
        return TranslateAnimator(popupContentView, animationDuration, PopupAnimation.TranslateFromRight)
    }
}
