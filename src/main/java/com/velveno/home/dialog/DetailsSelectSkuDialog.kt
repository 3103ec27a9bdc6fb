/*
 * Shows a bottom sheet listing the vaccine SKU entries of a visit detail and reports which row the
 * user tapped. Callers must set list before the dialog is shown, because onCreate reads it to fill
 * the adapter and the count in the title. Tapping a row sends its index to onSelectSkuListener and
 * closes the sheet, and the sheet takes 60% of the app height.
 */
package com.velveno.home.dialog

import android.content.Context

import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.base.bean.visit.TgsVisitDetailData
import com.velveno.home.R
import com.velveno.home.adapter.DetailsSelectSkuAdapter
import kotlinx.android.synthetic.main.dialog_details_select_sku.view.*

class DetailsSelectSkuDialog constructor(context: Context) :
    BottomPopupView(context) {
    // Must be assigned before onCreate runs, because reading an unset lateinit property throws.
    lateinit var list: MutableList<TgsVisitDetailData>
    @JvmName("listValue") fun setList(value: MutableList<TgsVisitDetailData>) { list = value }
    var onSelectSkuListener: OnSelectSkuListener? = null
    @JvmName("onSelectSkuListenerValue") fun setOnSelectSkuListener(value: OnSelectSkuListener?) { onSelectSkuListener = value }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_details_select_sku
    }

    override fun onCreate() {
        super.onCreate()

        ivClose.setOnClickListener { dismiss() }

        recyclerView.adapter = adapter
        // The position matches the index in list, because the adapter starts empty and receives
        // list in order.
        adapter.setOnItemClickListener { adapter, view, position ->
            onSelectSkuListener?.selectLisener(position)
            dismiss()
        }

        if (!list.isNullOrEmpty()) {
            adapter.addData(list)
            title.text = "全部疫苗SKU（共${list.size}项）"
        }
    }

    override fun getPopupHeight(): Int {
        // For example, an app height of 2000 px gives a popup of 1200 px.
        return (XPopupUtils.getAppHeight(getContext()) * 0.6).toInt()
    }

    interface OnSelectSkuListener {
        fun selectLisener(position: Int)
    }

    val adapter: DetailsSelectSkuAdapter by lazy {
        DetailsSelectSkuAdapter()
    }
}
