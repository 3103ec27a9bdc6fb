/*
 * A full-screen popup that loads a list of disease-control centres, sorts it with a pinyin
 * comparator and lets the user filter it by name and pick several entries. In onCreate a network
 * coroutine fills listData and preselects entries whose ids are in cdcIds. The search box filters
 * listData into the adapter, and the adapter's selectData drives the submit button. Submitting
 * passes the chosen ids and a label to onItemClick and closes the popup. cdcIds is read only after
 * the response arrives, so it must be set before loading finishes.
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
import com.velveno.ranking.R
import com.velveno.ranking.adapter.SelectRankDiseaseAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.util.Collections

class SelectRankDiseaseDialog(context: Context) : FullScreenPopupView(context) {

    /**
     * The one adapter shared by the load coroutine, the search listener, the selection observer
     * and the submit button.
     */
    val adapter: SelectRankDiseaseAdapter by lazy { SelectRankDiseaseAdapter() }

    var onItemClick: RankAreaDialog.OnItemClick? = null

    /**
     * Delegated to SpUtils under the key "token". Its value is sent as the Authorization header of
     * the list request.
     */
    private var variable: String by SpUtils("token", "")

    /**
     * The full sorted list. Search results are filtered from it, and clearing the search restores
     * it. It stays empty until loading finishes, so a search before then finds nothing.
     */
    private var listData = arrayListOf<SelectCdcData>()
    /**
     * Ids to preselect, held as strings because they are compared with "${cdcId}".
     */
    var cdcIds = arrayListOf<String>()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_province_rank
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).text = "选择辖区疾控"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        scopeNetLife {

            // The request runs on the IO dispatcher and is awaited straight away, so the view
            // updates below run after the response arrives.
            val disease = async(Dispatchers.IO + SupervisorJob()) {
                Get<SelectCdcBean>("/tgsAPI/order/order/cdc") {
                    addHeader("Authorization", variable)
                }.await()
            }

            val filledCdcData = disease.await().data as ArrayList<SelectCdcData>

            // With no centres, the footer is removed and the empty view replaces the list.
            if (filledCdcData.isEmpty()) {
                adapter.removeAllFooterView()
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

            } else {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                listData = filledCdcData.filledCdcData()

                // Sorted in place, so the initial list, search results (filtered in order) and the
                // restored list all keep the comparator's order.
                Collections.sort(listData, PinyinCdcComparator())

                adapter.replaceData(listData)

                //判断是否有默认回显值
                if (cdcIds.isNotEmpty()) {
                    // Preselection matches by string id. For example, cdcIds ["12"] selects the
                    // entry whose cdcId is 12.
                    adapter.setSearch(false)
                    val arrayList = arrayListOf<SelectCdcData>()
                    listData.forEach {
                        if (cdcIds.contains("${it.cdcId}")) {
                            arrayList.add(it)
                        }
                    }
                    adapter.addSelectAll(arrayList)
                }

                // The footer is removed before one is added, so repeated refreshes leave exactly
                // one footer. The same pattern appears in the search branches.
                adapter.removeAllFooterView()
                val inflate = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(inflate)
            }
        }

        val etSearch = findViewById<EditText>(R.id.et_search)

        // Runs on every text change. Empty text restores the full list; any other text keeps the
        // entries whose cdcName contains it as a case-sensitive substring.
        etSearch.afterTextChanged { search ->
            adapter.setSearchTxt(search)
            if (TextUtils.isEmpty(search)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE

                adapter.setSearch(false)

                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE

                adapter.replaceData(listData)

                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.removeAllFooterView()
                val inflate = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(inflate)

            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE

                val newData = arrayListOf<SelectCdcData>()

                listData.forEach {
                    // setSearch(true) is called only when at least one entry matches.
                    if (it.cdcName!!.contains(search)) {
                        adapter.setSearch(true)
                        newData.add(it)
                    }
                }

                // The match count is shown in colour. For example, 3 matches gives "共搜索到 3 条数据".
                findViewById<TextView>(R.id.tvResult).text = Html.fromHtml("共搜索到 <font color='#4077F2'>${newData.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE

                if (newData.isEmpty()) {
                    adapter.removeAllFooterView()

                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    // Returns with the adapter still holding the previous results, but the list is
                    // hidden behind the empty view.
                    return@afterTextChanged
                }
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                adapter.replaceData(newData)

                adapter.removeAllFooterView()
                val inflate = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(inflate)
            }
        }

        // The button's style and count follow the selection. With 0 selected it shows the
        // unselected background and "完成选择（0）".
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
            // Clearing the text fires afterTextChanged with empty text, which restores the full
            // list.
            etSearch.text.clear()
        }

        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // With a null or empty selection, the click does nothing and the popup stays open.
            val selectData = adapter.selectData.value ?: return@setOnClickListener

            if (selectData.isEmpty()) {
                return@setOnClickListener
            }

            val arrayList = arrayListOf<String>()

            selectData.forEach {
                arrayList.add("${it.cdcId}")
            }

            // One selection uses that centre's name as the label, and more use a count. For
            // example, 4 selections give "已选  4  疾控". Both pass type 3.
            if (arrayList.size == 1) {
                onItemClick?.onItem(3, arrayList, "${selectData[0].cdcName}")
            } else {
                onItemClick?.onItem(3, arrayList, "已选  ${arrayList.size}  疾控")
            }
            dismiss()
        }
    }

    override fun getPopupAnimator(): PopupAnimator {
        // The popup slides in from the right.
        return TranslateAnimator(popupContentView, animationDuration, PopupAnimation.TranslateFromRight)
    }
}
