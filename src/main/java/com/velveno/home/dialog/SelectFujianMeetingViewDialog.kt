/*
 * Shows a bottom sheet of attachment records where each tap toggles one record in or out of
 * selectList and reports that single change to resultListListener at once. Callers set list,
 * selectList and the listener before the popup is created, because onCreate reads them only there.
 * The adapter holds the same selectList object that the click handler edits. setSelectNum
 * refreshes the count label after each toggle.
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

class SelectFujianMeetingViewDialog(context: Context) : BottomPopupView(context) {
    var list: ArrayList<ResultFileEnclosureData>? = null
    /**
     * These explicit setters get JVM names ending in Value so they do not clash with the setters
     * Kotlin generates for these var properties.
     */
    @JvmName("listValue") fun setList(value: ArrayList<ResultFileEnclosureData>?) { list = value }
    var selectList = arrayListOf<ResultFileEnclosureData>()
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultFileEnclosureData>) { selectList = value }
    var resultListListener: onResultListListener? = null
    @JvmName("resultListListenerValue") fun setResultListListener(value: onResultListListener?) { resultListListener = value }

    private val adapter by lazy {
        SelectFujianViewAdapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_fujian_view
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // When list is null nothing is loaded, and this branch only ever hides the empty view, so
        // the layout's own default visibility applies otherwise.
        list?.let {
            adapter.replaceData(it)
            if (it.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
            }
        }
        adapter.selectList = selectList
        setSelectNum(selectList.size)

        // Clicking an item toggles its selection, matched by moduleFileId
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ResultFileEnclosureData
            // Collects every selected entry whose moduleFileId matches the clicked item, so
            // entries that share an id are all removed together.
            var selectList = arrayListOf<ResultFileEnclosureData>()
            this.selectList.forEach {
                if (item.moduleFileId == it.moduleFileId) {
                    selectList.add(it)
                }
            }
            if (selectList.isNotEmpty()) {
                this.selectList.removeAll(selectList)
                // Only the first match is reported: with two selected entries of id 7, both leave
                // selectList but just one remove callback fires.
                resultListListener?.remoreResult(selectList[0])
            } else {
                this.selectList.add(item)
                resultListListener?.addResult(item)
            }
            this.adapter.notifyDataSetChanged()
            setSelectNum(this.selectList.size)
        }
    }

    private fun setSelectNum(selectSize: Int) {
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
        // The height is 80% of the app height, truncated, so an app height of 2001 gives 1600.
        return (XPopupUtils.getAppHeight(context) * 0.8).toInt()
    }

    interface onResultListListener {
        fun addResult(bean: ResultFileEnclosureData)
        fun remoreResult(bean: ResultFileEnclosureData)
    }
}
