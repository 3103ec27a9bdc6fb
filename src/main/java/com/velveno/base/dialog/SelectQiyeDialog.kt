/*
 * Shows a bottom popup listing OrgData entries in a RecyclerView. Tapping a row stores that entry
 * as the adapter's refresh value, redraws the list, sends the entry to the listener and closes the
 * popup. Because the adapter is created lazily and does not depend on the view, setData and
 * setSelect can run before the popup is shown.
 */
package com.velveno.base.dialog

import android.content.Context
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.base.R
import com.velveno.base.adapter.SelectQiyeAdapter
import com.velveno.date.OrgData

class SelectQiyeDialog(context: Context) : BottomPopupView(context) {
    val adapter by lazy{ SelectQiyeAdapter() }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_qiye
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // The adapter is updated before the listener runs, so the tapped row is already marked if
        // the popup opens again.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)
            adapter.refresh = data
            adapter.notifyDataSetChanged()
            selectOnClickListener?.setSelectData(data)
            dismiss()
        }
    }

    fun setData(list: ArrayList<OrgData>){
        adapter.replaceData(list)
    }
    fun setSelect(data: OrgData?){
        // Does not notify the adapter, so the mark only shows when the rows are next bound.
        adapter.refresh = data
    }
    private var selectOnClickListener: setOnClickListener? = null
    fun setSelectOnClickListener(listener: setOnClickListener?) { selectOnClickListener = listener }
    interface setOnClickListener{
        fun setSelectData(data: OrgData)
    }
    override fun getPopupHeight(): Int {
        // For example, an app height of 2000 px gives a popup height of 1200 px.
        return (XPopupUtils.getAppHeight(context) * 0.6).toInt()
    }
}
