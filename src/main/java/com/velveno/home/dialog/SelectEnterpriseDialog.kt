/*
 * Shows a bottom sheet of ResultOrgData entries and reports the one the user taps. setData and
 * setSelect only store values, and onCreate copies them into the adapter, so both must be called
 * before the popup is first created. A tap marks that item in the adapter, passes it to
 * selectOnClickListener and closes the sheet.
 */
package com.velveno.home.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.date.ResultOrgData
import com.velveno.home.R
import com.velveno.home.adapter.SelectEnterpriseAdapter

class SelectEnterpriseDialog(context: Context) : BottomPopupView(context) {

    interface setOnClickListener {
        fun setSelectData(data: ResultOrgData)
    }

    var selectOnClickListener: setOnClickListener? = null
    val adapter: SelectEnterpriseAdapter by lazy { SelectEnterpriseAdapter() }
    val list: ArrayList<ResultOrgData> = arrayListOf()
    var data: ResultOrgData? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_select_enterprise

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        adapter.setOnclckListener {
            adapter.refresh = it
            adapter.notifyDataSetChanged()
            selectOnClickListener?.setSelectData(it)
            dismiss()
        }
        adapter.refreshData(list)
        adapter.refresh = data
        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
    }

    override fun getPopupHeight(): Int {
        // Sixty percent of the app height; for example, an app height of 2000 px gives a 1200 px
        // sheet.
        return (XPopupUtils.getAppHeight(context) * 0.6).toInt()
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list do
     * not reach the dialog.
     */
    fun setData(list: ArrayList<ResultOrgData>) {
        this.list.clear()
        this.list.addAll(list)
    }

    fun setSelect(data: ResultOrgData?) {
        this.data = data
    }
}
