/*
 * A full-screen popup that loads a city list from the server with a stored token, sorts it with
 * PinyinCityComparator and lets the user pick cities, filtering by name as they type. The loaded
 * list is kept in listData. It is used both to restore the full list when the search box is
 * emptied and as the source for each filter pass. The adapter owns the selection through
 * selectData, which drives the submit button's label and background. On submit, the selected area
 * ids and a label go to onItemClick.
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
import com.velveno.contract.bean.PinyinCityComparator
import com.velveno.contract.bean.SelectCityBean
import com.velveno.contract.bean.SelectCityData
import com.velveno.contract.bean.filledCityData
import com.velveno.task.R
import com.velveno.task.adapter.SelectCityAdapter
import java.util.Collections

class SelectCityDialog (context: Context) : FullScreenPopupView(context) {

    /**
     * Read through SpUtils under the key "token" and sent as the Authorization header of the city
     * request.
     */
    private val variable: String by SpUtils("token", "")
    val adapter: SelectCityAdapter by lazy { SelectCityAdapter() }
    /**
     * The full sorted list once the request succeeds. It stays empty until then, and also when the
     * response is empty, so typing before that filters nothing.
     */
    private var listData: ArrayList<SelectCityData> = ArrayList()
    /**
     * Ids to preselect, compared as strings against areaId, so areaId 110 matches "110". They must
     * be set before the request completes to take effect.
     */
    var cityIds:ArrayList<String> = ArrayList()
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_province_task

    }
    var onItemClick: TaskAreaDialog.OnItemClick? = null
    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).text = "选择辖区城市"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        (this as LifecycleOwner).scopeNetLife {
            val result = Get<SelectCityBean>("/tgsAPI/order/order/getCityList") {
                addHeader("Authorization", variable)
            }.await()

            val datas = result.data as ArrayList<SelectCityData>

            // An empty response shows the empty view and returns early, leaving listData empty.
            if (datas.isEmpty()) {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                return@scopeNetLife
            }

            findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

            // listData is replaced first and then sorted in place, so the adapter and later
            // searches both see the sorted order.
            listData = datas.filledCityData()
            Collections.sort(listData, PinyinCityComparator())
            adapter.replaceData(listData)

            // Only rows whose areaId appears in cityIds are handed to addSelectAll; ids with no
            // matching city are ignored.
            if (cityIds.isNotEmpty()) {
                adapter.setSearch(false)
                var list = ArrayList<SelectCityData>()
                for (i in listData) {
                    if (cityIds.contains(""+i.areaId)){
                        list.add(i)
                    }
                }
                adapter.addSelectAll(list)
            }

            // Existing footers are removed before one is added, so repeated list resets never
            // stack footers; the same pattern repeats below.
            adapter.removeAllFooterView()
            val footer = View.inflate(context, R.layout.recycleview_footer, null)
            adapter.addFooterView(footer)
        }

        val et = findViewById<EditText>(R.id.et_search)

        et.afterTextChanged {
            adapter.setSearchTxt(it)

            // An emptied query hides the result count and shows the full listData again.
            if (TextUtils.isEmpty(it)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE

                adapter.setSearch(false)
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.replaceData(listData)

                adapter.removeAllFooterView()
                val footer = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footer)

            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val selectlist = ArrayList<SelectCityData>()
                for (i in listData) {
                    // Plain substring match on the name. setSearch(true) runs only when at least
                    // one city matches.
                    if (i.name!!.contains(it)) {
                        adapter.setSearch(true)
                        selectlist.add(i)
                    }
                }

                // Shows the match count in blue, for example 2 matches gives "共搜索到 2 条数据".
                findViewById<TextView>(R.id.tvResult).text =
                    Html.fromHtml("共搜索到 <font color='#4077F2'>${selectlist.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE

                // With no match the adapter's data is left unchanged but hidden behind the empty
                // view.
                if (selectlist.isEmpty()) {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    return@afterTextChanged
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                    adapter.replaceData(selectlist)

                    adapter.removeAllFooterView()
                    val footer = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(footer)
                }
            }
        }

        // Every selection change updates the submit button. For example, 3 selected gives the
        // enabled background and "完成选择（3）", and 0 selected gives the greyed background.
        adapter.selectData.observe(this as LifecycleOwner) {
            if (it.isEmpty()) {

                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
            }
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            var et = findViewById<EditText>(R.id.et_search)
            // Clearing the text fires afterTextChanged with an empty value, which restores the
            // full list.
            et.text.clear()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            val data= adapter.selectData.value
            // A null or empty selection does nothing and the popup stays open.
            if (data==null) return@setOnClickListener

            if (data.isNotEmpty()){
                val argea=ArrayList<String>()
                for (da in data){
                    argea.add(""+da.areaId)
                }
                // A single city is labelled by its name, while several get a count label, so 3 ids
                // give "已选  3  市". Both calls pass the code 2.
                if (argea.size==1) {
                    onItemClick?.onItem(2,argea, ""+data.get(0).name)
                }else{
                    onItemClick?.onItem(2,argea, "已选  ${argea.size}  市")
                }
                dismiss()
            }
        }

    }

    override fun getPopupAnimator(): PopupAnimator {
        // The popup slides in from the right over animationDuration.
        return TranslateAnimator(this.popupContentView, animationDuration, PopupAnimation.TranslateFromRight)
    }
}
