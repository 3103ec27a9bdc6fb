/*
 * A full-screen popup that slides in from the right and lets the user pick one or more provinces.
 * On creation it requests the province list with the stored token as the Authorization header,
 * then fills it, sorts it by pinyin and keeps it as the master list. Entries whose areaId appears
 * in provinceIds are pre-selected. The search box filters the master list by name into the
 * adapter, and an empty query restores the full list. The adapter's selectData drives the submit
 * button, and submit sends the selected ids to onItemClick with type 1 before dismissing.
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

import androidx.lifecycle.Observer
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
import com.velveno.task.R
import com.velveno.task.adapter.SelectProvinceAdapter

import java.util.Collections

class SelectProvinceDialog(context: Context) : FullScreenPopupView(context) {
    val adapter: SelectProvinceAdapter by lazy {
        SelectProvinceAdapter()
    }
    /**
     * Backed by SpUtils under the key "token", and sent as the Authorization header of the
     * province request.
     */
    private var variable: String by SpUtils("token", "")
    /**
     * Master list that every search filters and that an empty query restores; it stays empty until
     * the response arrives, so searching earlier finds nothing.
     */
    private var listData = ArrayList<SelectProvinceData>()
    var onItemClick: TaskAreaDialog.OnItemClick? = null  // 回调

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_province_task
    }

    /**
     * Ids are compared as strings against "${areaId}", and only when the list loads, so they must
     * be set before the response arrives.
     */
    var provinceIds = ArrayList<String>()
    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)   // 标题栏
        tvTitle.text = "选择辖区省份"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // 绑定数据
        val rvAreaByProvince = findViewById<RecyclerView>(R.id.recyclerView)
        rvAreaByProvince.adapter = adapter
        // 获取数据
        scopeNetLife {
            val getProvince = Get<SelectProvinceBean>("/tgsAPI/order/order/getProvinceList") {
                addHeader("Authorization", variable)
            }
            val provinceRsp = getProvince.await()
            val data = provinceRsp.data as ArrayList<SelectProvinceData>
            // An empty response shows the empty layout and returns early, so listData stays empty
            // and no footer is added.
            if (data.isEmpty()) {
                adapter.removeAllFooterView()
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                return@scopeNetLife
            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            }
            // listData is replaced before sorting so the sort works in place on the master list
            // that search uses later.
            listData = filledProvinceData(data)
            // 排序
            Collections.sort(listData, PinyinProvinceComparator())
            adapter.replaceData(listData)
            if (provinceIds.isNotEmpty()) {
                // Pre-selection collects every matching province into one list, so provinceIds
                // ["11","31"] selects the provinces with areaId 11 and 31 in a single addSelectAll
                // call.
                adapter.setSearch(false)
                val l = ArrayList<SelectProvinceData>()
                for (d in listData) {
                    if (provinceIds.contains("${d.areaId}")) {
                        l.add(d)
                    }
                }
                adapter.addSelectAll(l)
            }

            // The footer is removed before it is added, so repeated loads or searches never stack
            // footers.
            adapter.removeAllFooterView()
            val emptyView: View = View.inflate(context, R.layout.recycleview_footer, null)
            adapter.addFooterView(emptyView)

        }
        // 搜索
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.afterTextChanged {
            adapter.setSearchTxt(it)
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.setSearch(false)
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                // Restores the full sorted list after a search, with one fresh footer.
                adapter.replaceData(listData)
                adapter.removeAllFooterView()
                val emptyView: View = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(emptyView)
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val dataList: MutableList<SelectProvinceData> =
                    ArrayList<SelectProvinceData>()
                for (data in listData) {
                    val name = data.name
                    // A plain substring test; setSearch(true) is called only when some name
                    // matches, so a query with no matches leaves the adapter's earlier search
                    // flag.
                    if (name!!.contains(it)) {
                        adapter.setSearch(true)
                        dataList.add(data)
                    }
                }
                // Shows the match count in a highlighted colour, including a count of 0.
                findViewById<TextView>(R.id.tvResult).text =
                    Html.fromHtml("共搜索到 <font color='#4077F2'>" + dataList.size + "</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                // With no matches only visibility changes, and the adapter keeps the rows from the
                // previous state behind the hidden list.
                if (dataList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.replaceData(dataList)
                    adapter.removeAllFooterView()
                    val emptyView: View = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(emptyView)
                }

            }
        }
        // Bound to this popup's lifecycle, the observer greys the submit button and shows 0 when
        // nothing is selected; otherwise it shows the selected count.
        adapter.selectData.observe(this, Observer {
            if (it.isEmpty()) {
                //完成选择按钮
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
            }

        })

        // 清空搜索框
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).text.clear()
        }
        // 完成选择
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // A null or empty selection does nothing and leaves the popup open.
            val selectList = adapter.selectData.value
            if (selectList == null) {
                return@setOnClickListener
            }
            if (selectList.isEmpty()) return@setOnClickListener
            val selectIds = ArrayList<String>()
            selectList.forEach { select ->
                selectIds.add("${select.areaId}")
            }
            // One pick is labelled by its province name, while three picks give the label "已选  3
            // 省".
            if (selectIds.size == 1) {
                onItemClick?.onItem(1, selectIds, "${selectList[0].name}")   //   第一个参数判断是省份还是city
            } else {
                onItemClick?.onItem(1, selectIds,"已选  ${selectIds.size}  省")   //   第一个参数判断是省份还是city
            }

            dismiss()
        }
    }

    override fun getPopupAnimator(): PopupAnimator {
        // Animates the content view over animationDuration, entering from the right edge.
        return TranslateAnimator(
            popupContentView, animationDuration,
            PopupAnimation.TranslateFromRight
        )
    }
}
