/*
 * Shows a company list in a part-shadow popup. On creation it turns off refresh and load-more,
 * stacks the rows vertically, and hands the list to CustomPartShadowAdapter, which draws each
 * entry as a CustomPartShadowItem.
 */
package com.velveno.activity.visiting.popupview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.R
import com.velveno.base.bean.CompanyBean

class ComPanyPopView(context: Context, var list: ArrayList<CompanyBean>) : PartShadowPopupView(context) {

    val adapter by lazy { CustomPartShadowAdapter() }

    override fun onCreate() {
        super.onCreate()
        val refresh = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.setEnableRefresh(false)
        refresh.setEnableLoadMore(false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The list reaches the adapter only here, so assigning list after onCreate does not change
        // the rows.
        adapter.updateList(list)
    }

    override fun getImplLayoutId(): Int = com.velveno.R.layout.common_list
}
