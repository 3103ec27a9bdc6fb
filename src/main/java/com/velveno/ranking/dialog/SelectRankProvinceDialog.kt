/*
 * Shows a full-screen popup in which the user picks one or more provinces and reports the choice
 * through onItemClick. When the popup is created, a GET request sent with the stored token loads
 * the provinces. They are filled, sorted with PinyinProvinceComparator and kept in listData, which
 * is the master list that every search filters from and restores. Any ids already in provinceIds
 * are marked selected once the data arrives, so callers must set provinceIds before the popup is
 * shown. The adapter's selectData drives the submit button label, and submitting turns the
 * selected areaIds into strings before dismissing.
 */
package com.velveno.ranking.dialog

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
import com.velveno.ranking.R
import com.velveno.ranking.adapter.RankProvinceAdapter
import java.util.Collections

class SelectRankProvinceDialog(context: Context) : FullScreenPopupView(context) {

    /**
     * Delegated to SpUtils under the key "token"; it is read on each access and sent as the
     * Authorization header.
     */
    private var variable by SpUtils("token", "")
    val adapter: RankProvinceAdapter by lazy {
        RankProvinceAdapter()
    }
    /**
     * Empty until the request succeeds, so a search typed before then matches nothing.
     */
    private var listData:ArrayList<SelectProvinceData> = ArrayList<SelectProvinceData>()

    //已选省
    var provinceIds: ArrayList<String> = ArrayList()
    /**
     * Invoked on submit with 1, the selected ids and a display label.
     */
    var onItemClick : RankAreaDialog.OnItemClick? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_province_rank
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择辖区省份"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        scopeNetLife {
            val result: SelectProvinceBean = Get<SelectProvinceBean>("/tgsAPI/order/order/getProvinceList") {
                addHeader("Authorization",variable)
            }.await()
            // An empty result shows the empty-state layout and leaves listData unchanged.
            val data = result.data as ArrayList<SelectProvinceData>
            if (data.isEmpty()) {
                adapter.removeAllFooterView()
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                listData = filledProvinceData(data)
                // Sorting happens after filledProvinceData and before the adapter sees the list,
                // so the display order is the comparator's order.
                Collections.sort(listData, PinyinProvinceComparator())  // 对list进行排序
                adapter.replaceData(listData)
                // Preselection example: with provinceIds ["11","32"], every loaded item whose
                // areaId is 11 or 32 is collected and passed to addSelectAll in one call.
                if (provinceIds.isNotEmpty()){
                    adapter.setSearch(false)
                    val ships = java.util.ArrayList<SelectProvinceData>()
                    for (s in listData){
                        if (provinceIds.contains("${s.areaId}")){
                            ships.add(s)
                        }
                    }
                    adapter.addSelectAll(ships)
                }
                // The footer is removed before being inflated again, so repeated loads or searches
                // never stack footers.
                adapter.removeAllFooterView()
                val view: View = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(view)
            }
        }

        findViewById<EditText>(R.id.et_search).afterTextChanged {
            adapter.setSearchTxt(it)
            // Clearing the query restores the full listData, hides the result count and shows the
            // list again.
            if (TextUtils.isEmpty(it)) {
                //清除按钮隐藏
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.setSearch(false)
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                adapter.replaceData(listData)
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.removeAllFooterView()
                val inflate: View = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(inflate)
            } else {
                //清除按钮显示
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val filterDataList: ArrayList<SelectProvinceData> = ArrayList()
                // The match is a plain contains on the name, so it is case-sensitive and matches
                // anywhere in the name. For example, a one-character query keeps every province
                // whose name includes that character.
                listData.forEach { item ->
                    val s: String = item.name!!
                    if (s.contains(it)) {
                        //匹配到搜索内容
                        adapter.setSearch(true)
                        filterDataList.add(item)
                    }
                }
                // The match count is rendered through Html.fromHtml so the number appears in a
                // colored span.
                findViewById<TextView>(R.id.tvResult).text = Html.fromHtml("共搜索到 <font color='#4077F2'>${filterDataList.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                if (filterDataList.isEmpty()) {
                    adapter.removeAllFooterView()
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.replaceData(filterDataList)
                    adapter.removeAllFooterView()
                    val inflate: View = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(inflate)
                }
            }
        }

        // The button reflects the live selection size. Zero gives the unselected background and a
        // count of 0, and any other size shows that count.
        adapter.selectData.observe(this, { item ->
            if (item.isEmpty()) {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${item.size}）"
            }
        })

        findViewById<ImageView>(R.id.ivClear).setOnClickListener { findViewById<EditText>(R.id.et_search).text.clear() }

        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // If the selection is null or empty, no callback fires and the popup stays open.
            val arrayList = adapter.selectData.value ?: return@setOnClickListener

            if (!arrayList.isEmpty()){
                val ids:ArrayList<String> = ArrayList()
                arrayList.forEach {
                    val id:String = "${it.areaId}"
                    ids.add(id)
                }
                // A single selection passes that province's name as the label. Two or more pass a
                // label carrying the count; for example, 3 ids produce a label showing 3.
                if (ids.size == 1){
                    onItemClick?.onItem(1,ids,"${arrayList[0].name}")
                }else{
                    onItemClick?.onItem(1,ids,"已选  ${ids.size}  省")
                }
                dismiss()
            }
        }
    }

    /**
     * The popup slides in from the right over the popup's own animationDuration.
     */
    override fun getPopupAnimator(): PopupAnimator {
        return TranslateAnimator(this.popupContentView,animationDuration,PopupAnimation.TranslateFromRight)
    }



}
