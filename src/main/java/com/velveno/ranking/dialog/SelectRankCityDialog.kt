/*
 * Shows a full-screen city picker. On create it fetches the city list with the stored token, sorts
 * it by pinyin, preselects any ids found in cityIds and hands the list to RankCityAdapter. Typing
 * in the search field filters that loaded list by name and swaps the adapter's data, toggling the
 * empty view, the result count and the footer. The adapter's selectData drives the submit button,
 * and submitting passes the chosen area ids and a label to onItemClick before dismissing.
 */
package com.velveno.ranking.dialog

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
import com.velveno.ranking.R
import com.velveno.ranking.adapter.RankCityAdapter
import java.util.Collections

class SelectRankCityDialog(context: Context) : FullScreenPopupView(context) {
    val adapter by lazy { RankCityAdapter() }
    private var listData = arrayListOf<SelectCityData>()
    /**
     * Read through SpUtils under the key "token", defaulting to an empty string; it is sent
     * unchanged as the Authorization header of the city request.
     */
    var variable: String by SpUtils("token", "")
        private set
    /**
     * Ids the caller wants preselected, compared as strings against each city's areaId. They are
     * read only when the request returns, so they must be set before then.
     */
    var cityIds = arrayListOf<String>()
    var onItemClick: RankAreaDialog.OnItemClick? = null
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择辖区城市"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The popup is a LifecycleOwner; the cast picks the lifecycle-bound scope
        (this as LifecycleOwner).scopeNetLife {
            val citys = Get<SelectCityBean>("/tgsAPI/order/order/getCityList") {
                addHeader("Authorization", variable)
            }.await()
            val data = citys.data as ArrayList<SelectCityData>

            if (data.isEmpty()) {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                // listData is the source for every later search. Until this line runs it is empty,
                // so a search typed before the response arrives matches nothing.
                listData = filledCityData(data)
                // 按拼音排序
                Collections.sort(listData, PinyinCityComparator())
                adapter.replaceData(listData)
                // Preselection example: with cityIds = ["12"], only the city whose areaId renders
                // as "12" goes into data1 and is handed to addSelectAll.
                if (cityIds.isNotEmpty()) {
                    adapter.setSearch(false)
                    val data1 = arrayListOf<SelectCityData>()
                    for (d in listData) {
                        val areaId = "${d.areaId}"
                        if (cityIds.contains(areaId)) {
                            data1.add(d)
                        }
                    }
                    adapter.addSelectAll(data1)

                }
                // Removing footers before adding one keeps a single footer. The same
                // remove-then-add pair repeats in each search branch that shows the list.
                adapter.removeAllFooterView()
                val recycleview_footer = View.inflate(
                    context,
                    R.layout.recycleview_footer, null
                )
                adapter.addFooterView(recycleview_footer)
            }
        }
        val et_search = findViewById<EditText>(R.id.et_search)
        // Runs on every text change. Empty text restores the full sorted list, and any other text
        // filters listData afresh rather than narrowing the previous result.
        et_search.afterTextChanged {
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
                val recycleview_footer = View.inflate(
                    context,
                    R.layout.recycleview_footer, null
                )
                adapter.addFooterView(recycleview_footer)
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val searchlist = arrayListOf<SelectCityData>()
                for (data in listData) {

                    // Plain substring match on the city name, so typing one character keeps every
                    // name containing it.
                    if (data.name!!.contains(it)) {
                        // The search flag is set to true only when at least one city matches. With
                        // zero matches it keeps its previous value.
                        adapter.setSearch(true)
                        searchlist.add(data)
                    }
                }
                // The match count is coloured inside the message by the HTML font tag.
                findViewById<TextView>(R.id.tvResult).text =
                    Html.fromHtml("共搜索到 <font color='#4077F2'>${searchlist.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                adapter.replaceData(searchlist)
                if (searchlist.isEmpty()) {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE


                    // With no matches the footer is removed and not re-added, so only the empty
                    // view shows.
                    adapter.removeAllFooterView()
                } else {
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                    adapter.removeAllFooterView()
                    val recycleview_footer = View.inflate(
                        context,
                        R.layout.recycleview_footer, null
                    )
                    adapter.addFooterView(recycleview_footer)
                }

            }
        }
        // The button style and count follow the adapter's current selection. An empty selection
        // shows the not-selected background and a count of 0.
        adapter.selectData.observe(
            this
        ) {
            if (it.isEmpty()) {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            } else {
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${it.size}）"
            }
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Clearing the text fires the afterTextChanged handler with empty text, which restores
            // the full list.
            findViewById<EditText>(R.id.et_search).text.clear()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // A null selection ends the click with no callback. An empty selection also does
            // nothing and leaves the popup open.
            val dto = adapter.selectData.value ?: return@setOnClickListener

            if (dto.isNotEmpty()) {
                val selectIds = arrayListOf<String>()
                for (d in dto) {
                    selectIds.add("${d.areaId}")
                }
                // One selected city is labelled by its own name. Two or more are labelled with the
                // count, e.g. three ids give a count of 3.
                if (selectIds.size == 1) {
                    onItemClick?.onItem(2, selectIds, "${dto[0].name}")
                } else {
                    onItemClick?.onItem(2, selectIds, "已选  ${selectIds.size}  市")
                }
                dismiss()
            }
        }
    }


    override fun getImplLayoutId(): Int {
        // Uses the same layout as the province picker; onCreate looks up all its views by id.
        return R.layout.dialog_select_province_rank
    }

    override fun getPopupAnimator(): PopupAnimator {
        // The content slides in from the right over the popup's configured animation duration.
        return TranslateAnimator(
            popupContentView, animationDuration, PopupAnimation.TranslateFromRight
        )
    }
}
