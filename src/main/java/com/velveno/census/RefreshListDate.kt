/*
 * Loads one page of the visit-management list and updates the activity's list UI from it. The
 * blocking GET runs in a deferred on the IO dispatcher with the activity's Authorization header,
 * and this function suspends until the JSON body arrives. The activity's current page number then
 * chooses between replacing the adapter's data and appending to it. A page with fewer than 10 rows
 * is treated as the last one: the no-more text appears and the SmartRefreshLayout stops offering
 * load-more.
 */
package com.velveno.census

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.census.bean.ResultManageList
import com.velveno.census.bean.ResultManageListData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun VisitManageActivity.refreshListDate(scope: CoroutineScope, url: String) {
    val resultO: Deferred<String> = scope.async(Dispatchers.IO + SupervisorJob()) {
        refreshListGet(url, null, RefreshListAuthHeader(this@refreshListDate))
    }
    // await rethrows any failure from the GET; only code 200 counts as success, and any other code
    // takes the error branch below.
    val result: ResultManageList = GsonUtils.fromJson(resultO.await(), ResultManageList::class.java)
    if (result.code == 200) {
        val pageList: ArrayList<ResultManageListData>? = result.data
        if (current == 1) { //刷新
            if (pageList?.isNotEmpty() == true) {
                adapter.updateList(pageList)
                // For example, 7 rows on page 1 show tvMoreTxt and turn load-more off, while
                // exactly 10 rows leave it on.
                if (pageList.size < 10) {
                    findViewById<TextView>(R.id.tvMoreTxt).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                } else { //开启加载更多
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                }
            } else {
                // A null or empty first page shows the empty view and clears the adapter.
                findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                adapter.updateList(ArrayList())
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            }
            adapter.notifyDataSetChanged()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else { //加载更多
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            // Load-more is switched back on first and is turned off again below only when the page
            // is short or empty.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
            if (pageList?.isNotEmpty() == true) {
                if (pageList.size < 10) {
                    findViewById<TextView>(R.id.tvMoreTxt).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                }
                adapter.loadMore(pageList)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                findViewById<TextView>(R.id.tvMoreTxt).visibility = View.VISIBLE
            }
        }
    } else {
        // On failure the first page shows the empty view, while a later page keeps the list and
        // shows the no-more text instead.
        if (current == 1) {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMoreTxt).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
            findViewById<TextView>(R.id.tvMoreTxt).visibility = View.VISIBLE
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
            it.finishRefresh()
            it.finishLoadMore()
            it.setNoMoreData(true)
        }
    }

}
