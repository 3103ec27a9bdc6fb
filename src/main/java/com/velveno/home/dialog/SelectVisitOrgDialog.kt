/*
 * Shows a bottom popup listing the visit organizations in list, with a search box that narrows
 * them. onCreate wires the close button, hands jgTypeBean to the adapter and fills it with the
 * full list, then watches the search text. Each text change goes to the adapter and to searchText,
 * which rebuilds the shown list and toggles the empty view. A row tap passes its item to
 * onDialogSelectOnClickLister; the dialog does not dismiss itself on selection.
 */
package com.velveno.home.dialog

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.PinyinUtils
import com.velveno.home.R
import com.velveno.home.adapter.SelectVisitOrgDialogAdapter

class SelectVisitOrgDialog(
    context: Context,
    var list: ArrayList<ResultVisitJMData>,
    var jgTypeBean: ResultVisitJMData?,
    var aMapLocation: AMapLocation?
) : BottomPopupView(context) {

    var onDialogSelectOnClickLister: OnDialogSelectOnClickLister? = null
    /**
     * JvmName gives this setter a JVM name apart from the setter the var property already
     * generates, so the two signatures do not clash.
     */
    @JvmName("onDialogSelectOnClickListerValue") fun setOnDialogSelectOnClickLister(value: OnDialogSelectOnClickLister?) { onDialogSelectOnClickLister = value }

    val adapter: SelectVisitOrgDialogAdapter by lazy { SelectVisitOrgDialogAdapter() }

    /**
     * 返回自定义弹窗的布局
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_visit_org
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        adapter.setJgTypeBean(jgTypeBean)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.replaceData(list)
        // position indexes adapter.data, which after a search holds the filtered list, so the item
        // matches the row shown.
        adapter.setOnItemClickListener { _, _, position ->
            val item: ResultVisitJMData = adapter.data[position] as ResultVisitJMData
            onDialogSelectOnClickLister?.onClicker(item)
        }

        findViewById<ImageView>(R.id.iv_txt_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_search_txt).text.clear()
            // Restores the full list directly alongside clearing the text.
            adapter.replaceData(list)
        }
        // Caps the query at 15 characters.
        findViewById<EditText>(R.id.et_search_txt).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        findViewById<EditText>(R.id.et_search_txt).afterTextChanged {
            adapter.setSearchTxt(it)
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.iv_txt_clear).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_txt_clear).visibility = View.VISIBLE
            }
            searchText(it)
        }
    }

    /**
     * 搜索内容
     */
    private fun searchText(filterStr: String) {
        if (list == null) {
            return
        }
        var filterList = arrayListOf<ResultVisitJMData>();
        if (TextUtils.isEmpty(filterStr)) {
            filterList = list
        } else {
            filterList.clear()
            for (item: ResultVisitJMData in list) {
                // A match is a case-insensitive substring of the name, or the name's
                // PinyinUtils.getPingYin result starting with the query; e.g. query "ab" matches
                // name "xAbY" by substring.
                if ((item.visitOrgName?.toUpperCase()!!.indexOf(filterStr.toUpperCase()) != -1)
                    ||
                    PinyinUtils.getPingYin(item.visitOrgName).toUpperCase().startsWith(filterStr.toUpperCase())
                ) {
                    filterList.add(item)
                }
            }
        }
        // An empty result shows item_empty in place of the list.
        if (filterList.isEmpty()) {
            findViewById<LinearLayout>(R.id.item_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.item_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }

        adapter.replaceData(filterList)
    }

    override fun getPopupHeight(): Int {
        // The popup is 80% of the app height, e.g. 2000 px gives 1600.
        return (XPopupUtils.getAppHeight(context) * 0.8).toInt()
    }

    interface OnDialogSelectOnClickLister {
        fun onClicker(bean: ResultVisitJMData)
    }

}
