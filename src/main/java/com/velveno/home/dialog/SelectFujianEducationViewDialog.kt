/*
 * Bottom sheet for choosing several FileVos entries from list, keeping the chosen ones in
 * selectList. The caller supplies list and selectList before creation. setSelectList stores the
 * caller's own list, so toggles here change that list directly. Each tap toggles an entry by
 * moduleFileId, reports the change through onResultListListener, redraws the rows and updates the
 * count label.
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
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import com.velveno.home.adapter.SelectFujianEducationViewAdapter

class SelectFujianEducationViewDialog(context: Context) : BottomPopupView(context) {
    private val adapter: SelectFujianEducationViewAdapter by lazy { SelectFujianEducationViewAdapter() }
    var list: ArrayList<FileVos>? = null
    @JvmName("listValue") fun setList(value: ArrayList<FileVos>?) { list = value }
    var selectList: ArrayList<FileVos> = arrayListOf()
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<FileVos>) { selectList = value }
    var resultListListener: onResultListListener? = null
    @JvmName("resultListListenerValue") fun setResultListListener(value: onResultListListener?) { resultListListener = value }

    interface onResultListListener {
        fun addResult(bean: FileVos)
        fun remoreResult(bean: FileVos)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_fujian_view
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // With list null or empty, the empty view keeps whatever visibility the layout gives it.
        list?.let {
            adapter.replaceData(it)
            if (it.isNotEmpty())
                findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
        adapter.setSelectList(selectList)
        setSelectNum(selectList.size)
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            val lists = mutableListOf<FileVos>()
            // Matching is by moduleFileId, so a different object with the same id counts as
            // selected. All matches are removed together, but only the first one is reported.
            for (item in selectList) {
                if (bean.moduleFileId == item.moduleFileId) {
                    lists.add(item)
                }
            }
            if (lists.isNotEmpty()) {
                selectList.removeAll(lists)
                resultListListener?.remoreResult(lists[0])
            } else {
                // A newly picked entry has its fileList reset to an empty list before it is stored
                // and reported.
                bean.fileList = arrayListOf()
                selectList.add(bean)
                resultListListener?.addResult(bean)
            }
            adapter.notifyDataSetChanged()
            setSelectNum(selectList.size)
        }
    }

    private fun setSelectNum(selectSize: Int) {
        // Zero shows a plain label. From one upward only the number is coloured with colorAccent,
        // so a count of 3 shows the label with just the 3 highlighted.
        if (selectSize < 1)
            findViewById<TextView>(R.id.tvSelectNum).text = "已选(0)"
        else {
            SpanUtils.with(findViewById<TextView>(R.id.tvSelectNum))
                .append("已选")
                .append("(")
                .append(selectSize.toString())
                .setForegroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorAccent
                    )
                )
                .append(")")
                .create()
        }
    }

    override fun getPopupHeight(): Int {
        // Eighty percent of the app height; an app height of 2000 px gives a 1600 px sheet.
        return (XPopupUtils.getAppHeight(context) * 0.8).toInt()
    }
}
