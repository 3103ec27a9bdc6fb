/*
 * Fetches the statistics JSON for the given url and redraws the contract data screen from it. The
 * fragment's current page decides the path. Page 1 resets the empty view, scroll position, four
 * counters and sort label, then renders the first batch. Later pages only append through the More
 * variants. The layout family is chosen the same way on both paths, from the sizes of cdcIds,
 * skuIds and mfrsIds. The fragment's view must exist, since every step goes through requireView.
 */
package com.velveno.contract.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drake.net.Get
import com.velveno.base.utils.GsonUtils
import com.velveno.base.view.MaxRecyclerView
import com.velveno.contract.R
import com.velveno.contract.bean.OrderDataBean
import com.velveno.contract.widget.CustomScrollView
import kotlinx.coroutines.CoroutineScope

/**
 * 请求统计数据并刷新页面
 */
suspend fun ContractDataFragment.loadDataList(scope: CoroutineScope, url: String, isTop: Boolean) {
    // The request runs in the caller's scope and carries the fragment's variable field as the
    // Authorization header. await suspends until the body string arrives.
    val deferred = scope.Get<String>(url) {
        addHeader("Authorization", variable)
    }
    val str = deferred.await()
    val bean = GsonUtils.fromJson(str, OrderDataBean::class.java)
    if (bean.success) {
        // A successful reply with no data shows the empty view on any page and leaves the rest of
        // the screen as it was.
        if (bean.data == null) {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
        } else {
            if (current == 1) {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                // isTop moves the outer scroll view to the top. Otherwise only the recycler list
                // is reset to its first item.
                if (isTop) {
                    requireView().findViewById<CustomScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
                    requireView().findViewById<CustomScrollView>(R.id.scrollView).scrollTo(0, 0)
                } else {
                    requireView().findViewById<MaxRecyclerView>(R.id.recyclerView).scrollToPosition(0)
                }
                // A null count still goes through the string template, so it is shown as the text
                // "null".
                showTxt(requireView().findViewById<TextView>(R.id.applyCount), "${bean.data?.applyCount}")
                showTxt(requireView().findViewById<TextView>(R.id.invoiceCount), "${bean.data?.invoiceCount}")
                showTxt(requireView().findViewById<TextView>(R.id.backCount), "${bean.data?.backCount}")
                showTxt(requireView().findViewById<TextView>(R.id.arrivalCount), "${bean.data?.arrivalCount}")
                // type picks the noun for the total: 0 manufacturers, 1 CDCs, 2 SKUs. For example,
                // sortTitle "A" with total 12 and type 1 gives "A  (共 12 所疾控)". Any other type
                // leaves tvSort unchanged.
                if (type==0){
                    requireView().findViewById<TextView>(R.id.tvSort).text = "$sortTitle  (共 ${bean.data?.total} 所生产企业)"
                }else if (type==1){
                    requireView().findViewById<TextView>(R.id.tvSort).text = "$sortTitle  (共 ${bean.data?.total} 所疾控)"
                }else if (type==2){
                    requireView().findViewById<TextView>(R.id.tvSort).text = "$sortTitle  (共 ${bean.data?.total} 项SKU)"
                }
                val lineList = bean.data?.lineList
                val statisticsList = bean.data?.statistics
                // The empty view is shown only when both lists are null. Only statistics is passed
                // on to render.
                if (lineList == null && statisticsList == null) {
                    requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                } else {
                    // A single CDC plus a single SKU, or a single CDC plus a single manufacturer,
                    // selects typeUI2. For example, cdcIds=[a] and skuIds=[b] gives typeUI2, while
                    // two CDC ids fall through to typeUI1.
                    if (cdcIds.size == 1 && skuIds.size == 1) {
                        typeUI2(statisticsList)
                    } else if (cdcIds.size == 1 && mfrsIds.size == 1) {
                        typeUI2(statisticsList)
                    } else {
                        typeUI1(statisticsList)
                    }
                }
            } else {
                // This is the page-append path. It uses the same id-size rule but skips the
                // header, scroll and empty-view handling.
                val statisticsData = bean.data?.statistics
                if (cdcIds.size == 1 && skuIds.size == 1) {
                    typeUI2More(statisticsData)
                } else if (cdcIds.size == 1 && mfrsIds.size == 1) {
                    typeUI2More(statisticsData)
                } else {
                    typeUI1More(statisticsData)
                }
            }
        }
    } else {
        // A failed reply only surfaces as the empty view on the first page. Later pages are left
        // as they are.
        if (current == 1) {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
        }
    }
}
