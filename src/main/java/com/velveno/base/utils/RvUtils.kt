package com.velveno.base.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velveno.base.adapter.BaseAdapter

/**
 * Paging helper for a list screen with pull to refresh.
 */
object RvUtils {

    /**
     * Ends the refresh or load-more of page [current] and tells whether the list is empty as a
     * whole: true when the first page came back empty (its old rows are cleared and [emptyView]
     * shows); an empty later page only marks that there is no more data.
     */
    fun isNull(adapter: RecyclerView.Adapter<*>, list: List<*>?, refreshLayout: SmartRefreshLayout, emptyView: View, current: Int): Boolean {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (!list.isNullOrEmpty()) return false
        if (current > 1) {
            refreshLayout.setNoMoreData(true)
            return false
        }
        (adapter as? BaseAdapter<*, *>)?.list?.clear()
        adapter.notifyDataSetChanged()
        emptyView.visibility = View.VISIBLE
        return true
    }
}
