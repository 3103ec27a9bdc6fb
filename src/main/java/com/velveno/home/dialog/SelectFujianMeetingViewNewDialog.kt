/*
 * Shows a bottom sheet of attachment records where taps edit a working copy of the selection, and
 * only the save button hands that copy to resultListListener. onCreate copies selectList into
 * selectList1 and gives the adapter selectList1, so closing with the close icon leaves selectList
 * as it was. Callers must set list, selectList and the listener before creation, because onCreate
 * reads them once.
 */
package com.velveno.home.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.date.ResultFileEnclosureData
import com.velveno.home.R
import com.velveno.home.adapter.SelectFujianViewAdapter

class SelectFujianMeetingViewNewDialog(context: Context) : BottomPopupView(context) {
    var list: ArrayList<ResultFileEnclosureData>? = null
    var selectList = arrayListOf<ResultFileEnclosureData>()
    /**
     * This is the working copy that clicks edit; the adapter marks items from it, and it is the
     * list passed out on save.
     */
    var selectList1 = arrayListOf<ResultFileEnclosureData>()
    var resultListListener: onResultListListener? = null

    private val adapter by lazy {
        SelectFujianViewAdapter()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_fujian_new_view
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // Passes the selectList1 object itself, not a fresh copy, and then closes the sheet.
            resultListListener?.changeResult(selectList1)
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Unlike SelectFujianMeetingViewDialog, this sets the empty view both ways; a null list
        // leaves it untouched.
        list?.let {
            adapter.replaceData(it)
            if (it.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE

            }
        }
        // Work on a copy so changes only apply when saved
        selectList1.clear()
        selectList1.addAll(selectList)
        adapter.selectList = selectList1
        setSelectNum(selectList1.size)

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ResultFileEnclosureData
            // Gathers every entry that shares the clicked moduleFileId, so tapping a selected item
            // removes all entries with that id; otherwise the item is added once.
            var selectList = arrayListOf<ResultFileEnclosureData>()
            this.selectList1.forEach {
                if (item.moduleFileId == it.moduleFileId) {
                    selectList.add(it)
                }
            }
            if (selectList.isNotEmpty()) {
                this.selectList1.removeAll(selectList)
            } else {
                this.selectList1.add(item)
            }
            this.adapter.notifyDataSetChanged()
            setSelectNum(this.selectList1.size)
        }
    }

    private fun setSelectNum(selectSize: Int) {
        // Zero is plain text; a positive size is rebuilt with SpanUtils so that only the number
        // takes the accent color.
        if (selectSize < 1) {
            findViewById<TextView>(R.id.tvSelectNum).text = "已选(0)"
        } else {
            SpanUtils.with(findViewById(R.id.tvSelectNum))
                .append("已选")
                .append("(")
                .append(selectSize.toString())
                .setForegroundColor(ContextCompat.getColor(context, R.color.colorAccent))
                .append(")")
                .create()
        }
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * 0.8).toInt()
    }

    interface onResultListListener {
        fun changeResult(bean: ArrayList<ResultFileEnclosureData>)
    }
}
