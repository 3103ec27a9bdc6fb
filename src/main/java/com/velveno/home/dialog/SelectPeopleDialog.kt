/*
 * A bottom popup lists peopleList for multi-select with no limit and returns the chosen people to
 * itemClickener on submit. In onCreate the caller's setletList is copied into setletList1, which
 * the adapter holds by reference, so each toggle shows up after notifyDataSetChanged. Set title,
 * peopleList and setletList before the popup is first created.
 */
package com.velveno.home.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.home.R
import com.velveno.home.adapter.SelectPeopleAdapter

class SelectPeopleDialog(context: Context) : BottomPopupView(context) {
    private val adapter by lazy { SelectPeopleAdapter() }

    var itemClickener: setItemClickener? = null
    var title = "选择协同人员"

    var peopleList: ArrayList<ResultPeopleData> = arrayListOf()
    var setletList: ArrayList<ResultPeopleData> = arrayListOf()
    var setletList1: ArrayList<ResultPeopleData> = arrayListOf()

    interface setItemClickener {
        fun onClick(list: ArrayList<ResultPeopleData>)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_sku_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            itemClickener?.onClick(setletList1)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sunber).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The empty view is only hidden here. With an empty list, it keeps whatever visibility the
        // layout gives it.
        if (peopleList.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
        adapter.replaceData(peopleList)

        setletList1.clear()
        setletList1.addAll(setletList)
        // The adapter gets the same list instance, not a copy, so the in-place edits below reach
        // it directly.
        adapter.selectList = setletList1

        // Taps toggle by userId: any entries matching the tapped userId are removed, otherwise the
        // person is added.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            var list = arrayListOf<ResultPeopleData>()
            setletList1.forEach {
                if (item.userId == it.userId) {
                    list.add(it)
                }
            }
            if (list.isNotEmpty()) {
                setletList1.removeAll(list)
            } else {
                setletList1.add(item)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The height is 80% of the app height, truncated; for example, 2000 px gives 1600.
     */
    override fun getPopupHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * 0.8).toInt()
    }


}
