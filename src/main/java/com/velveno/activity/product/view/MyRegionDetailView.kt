/*
 * Centered XPopup dialog that lists the child entries of a region under a title, with a close icon
 * that dismisses it.
 */
package com.velveno.activity.product.view

import android.content.Context

import com.lxj.xpopup.core.CenterPopupView
import com.velveno.R
import com.velveno.activity.product.adapter.MyChildDetailViewAdapter
import com.velveno.base.bean.X
import kotlinx.android.synthetic.main.view_my_region_child_details.view.*

class MyRegionDetailView(context: Context, var title: String, var list:List<X>) : CenterPopupView(context) {

    // Created on first access, so one adapter serves the dialog for its whole life.
    val adapter: MyChildDetailViewAdapter by lazy {
        MyChildDetailViewAdapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_my_region_child_details
    }

    override fun onCreate() {
        super.onCreate()
        // Wiring happens in onCreate because the views of the getImplLayoutId layout exist only
        // once the popup has inflated it.
        view_recyclerview.adapter = adapter
        adapter.updateList(list)
        iv_cloude.setOnClickListener {
            dismiss()
        }
        tv_title.text = title
    }

}
