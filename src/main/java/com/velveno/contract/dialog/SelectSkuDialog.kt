/*
 * Shows a full-screen popup that slides in from the right, loads the SKU list from the server and
 * lets the user search it and pick several SKUs. The network request fills listData, sorted by
 * pinyin, and both the initial display and the search box read from it; searching only swaps the
 * adapter's contents, so listData always keeps the full sorted list. Selection state lives in the
 * adapter's selectData LiveData, which drives the submit button label and is read again on submit.
 * skuIds must be set before the request completes for earlier choices to be preselected.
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
import com.velveno.base.bean.PinyinSkuComparator
import com.velveno.base.bean.SelectSkuBean
import com.velveno.base.bean.SelectSkuData
import com.velveno.base.bean.filledData
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.SpUtils
import com.velveno.contract.R
import com.velveno.contract.adapter.SelectSkuAdapter
import java.util.Collections

class SelectSkuDialog(context: Context) :
    FullScreenPopupView(context) {
    /**
     * Token read from SpUtils under "token" with an empty default, and sent unchanged as the
     * Authorization header.
     */
    private val variable: String by SpUtils("token", "")

    /**
     * Receives the chosen id list together with a display label when the user submits.
     */
    var onItemSelectClick: ContractProvinceDialog.OnItemSelectClick? = null

    val adapter: SelectSkuAdapter by lazy { SelectSkuAdapter() }

    /**
     * Full pinyin-sorted SKU list; search results are filtered from it and clearing the search
     * restores it.
     */
    private var listData = ArrayList<SelectSkuData>()

    //已经选择的 SKU
    var skuIds = ArrayList<String>()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_sku_fullpopup
    }

    override fun getPopupAnimator(): PopupAnimator {

        // Slides in from the right using the popup's own animationDuration.
        return TranslateAnimator(popupContentView, animationDuration, PopupAnimation.TranslateFromRight)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = this@SelectSkuDialog.adapter
        }

        (this as LifecycleOwner).scopeNetLife {
            // Runs in a coroutine scope bound to the popup's lifecycle, so the UI updates below
            // happen only after the response arrives.
            val skuBean = Get<SelectSkuBean>("/tgsAPI/order/order/sku") {
                addHeader("Authorization", variable)
            }.await()
            val getCityData = skuBean.data as ArrayList<SelectSkuData>

            // An empty response shows the empty view and hides the list.
            if (getCityData.isEmpty()) {
                //没有数据
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                adapter.removeAllFooterView()
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                //有数据
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                //填充拼音相关数据
                listData = getCityData.filledData()
                // 根据 a-z 进行排序源数据
                Collections.sort(listData, PinyinSkuComparator())
                // listData holds the filledData result sorted by PinyinSkuComparator before the
                // adapter gets it, so later searches keep that order.
                adapter.replaceData(listData)


                // Ids are compared in string form, so skuId 42 is preselected only if skuIds
                // contains "42".
                if (skuIds.isNotEmpty()) {
                    adapter.search = false
                    val selects = ArrayList<SelectSkuData>()
                    listData.forEach {
                        if (skuIds.contains("${it.skuId}")) {
                            selects.add(it)
                        }
                    }
                    //处理下存在的 已经选择过的数据
                    adapter.addSelectAll(selects)
                }

                // Removing before adding keeps exactly one footer after each reload.
                adapter.removeAllFooterView()
                adapter.addFooterView(
                    View.inflate(
                        context,
                        R.layout.recycleview_footer,
                        null
                    )
                )
            }


        }


        // Runs on every text change and always filters the full listData, not the current results.
        findViewById<EditText>(R.id.et_search).afterTextChanged {
            adapter.searchTxt = it
            if (TextUtils.isEmpty(it)) {
                //本地拿数据
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.search = false
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE
                // An empty query restores the full list and its empty or list visibility.
                adapter.replaceData(listData)
                findViewById<LinearLayout>(R.id.llEmpty).visibility = if (listData.isEmpty()) View.VISIBLE else View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = if (listData.isEmpty()) View.GONE else View.VISIBLE
                adapter.removeAllFooterView()
                adapter.addFooterView(
                    View.inflate(
                        context,
                        R.layout.recycleview_footer,
                        null
                    )
                )
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                val selectData = ArrayList<SelectSkuData>()
                for (data in listData) {
                    // Case-sensitive substring match on skuName, so the query "ab" matches "Xab1"
                    // but not "XAB1". search becomes true only when at least one SKU matches; with
                    // no match it keeps its previous value.
                    if (data.skuName!!.contains(it)) {
                        adapter.search = true
                        selectData.add(data)
                    }
                }
                // The result count is highlighted in the given colour, for example "共搜索到 3 条数据"
                // when there are three matches.
                findViewById<TextView>(R.id.tvResult).text = Html.fromHtml("共搜索到 <font color='#4077F2'>${selectData.size}</font> 条数据")
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE

                // No match hides the list and footer and shows the empty view, while the count
                // line stays visible with 0.
                if (selectData.isEmpty()){
                    adapter.removeAllFooterView()
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.replaceData(selectData)
                    adapter.removeAllFooterView()
                    adapter.addFooterView(
                        View.inflate(
                            context,
                            R.layout.recycleview_footer,
                            null
                        )
                    )
                }
            }
        }

        // Observed with the popup as lifecycle owner; the button switches to the unselected
        // background and shows 0 when nothing is chosen, otherwise it shows the selection count.
        adapter.selectData.observe(this){data->
            if (data.isEmpty()){
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
            }else{
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).text = "完成选择（${data.size}）"
            }
        }


        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Clearing the text fires afterTextChanged with an empty string, which restores the
            // full list.
            findViewById<EditText>(R.id.et_search).text.clear()
        }

        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // A null value means no selection has been made yet, so the tap does nothing.
            val selectDatas = adapter.selectData.value ?: return@setOnClickListener

            if (selectDatas.isNotEmpty()) {
                val ids = ArrayList<String>()
                selectDatas.forEach {
                    ids.add("${it.skuId}")
                }
                // One selection is labelled with its skuName; two or more get a count label such
                // as "已选  3  SKU".
                if (ids.size == 1) {
                    onItemSelectClick?.onItem(ids, "${selectDatas[0].skuName}")
                } else {
                    onItemSelectClick?.onItem(ids, "已选  ${ids.size}  SKU")
                }

                // The popup closes only after a non-empty selection has been delivered.
                dismiss()
            }
        }
    }
}
