/*
 * Full-screen popup that lists people sorted by the first letter of their name's pinyin, lets the
 * user toggle selections by tapping, and hands the selection back on submit. The caller sets the
 * list, any preselected people, the title and the listener before the popup is created, because
 * onCreate reads each of them once. Taps edit setletList1, a working copy seeded from setletList.
 * The adapter is given that copy and refreshed after every toggle, and the submit button's counter
 * shows its size.
 */
package com.velveno.home.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.base.bean.visit.PinyinComparator2
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.base.utils.PinyinUtils
import com.velveno.home.R
import com.velveno.home.adapter.SelectFullPeopleAdapter

import java.util.Collections
import java.util.Locale

@SuppressLint("ViewConstructor")
class SelectPeoplePullDialog(context: Context) : FullScreenPopupView(context) {
    private val adapter: SelectFullPeopleAdapter by lazy { SelectFullPeopleAdapter() }
    var peopleList = arrayListOf<ResultPeopleData>()
    /**
     * The JVM name differs so this function does not clash with the setter the var property
     * already generates.
     */
    @JvmName("peopleListValue") fun setPeopleList(value: ArrayList<ResultPeopleData>) { peopleList = value }
    var setletList = arrayListOf<ResultPeopleData>()
    @JvmName("setletListValue") fun setSetletList(value: ArrayList<ResultPeopleData>) { setletList = value }
    /**
     * Working selection that taps add to and remove from; the caller's setletList list object is
     * never changed by taps.
     */
    var setletList1 = arrayListOf<ResultPeopleData>()
    var title = "选择协同人员"
    @JvmName("titleValue") fun setTitle(value: String) { title = value }
    var itemClickener: setItemClickener? = null
    @JvmName("itemClickenerValue") fun setItemClickener(value: setItemClickener?) { itemClickener = value }
    override fun getImplLayoutId() = R.layout.dialog_select_sku_popup_full
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            itemClickener?.onClick(setletList1)
            dismiss()
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        // The empty view is hidden only when there are people to show; otherwise it keeps whatever
        // visibility the layout gives it.
        if (peopleList.isNotEmpty()) {
            val emptyView = findViewById<LinearLayout>(R.id.empty_view)
            emptyView.visibility = View.GONE
        }
        val data = filledData(peopleList)
        Collections.sort(data, PinyinComparator2())
        adapter.replaceData(data)
        // Clearing first makes the working copy start out exactly equal to setletList.
        setletList1.clear()
        setletList1.addAll(setletList)
        adapter.setSelectList(setletList1)
        findViewById<TextView>(R.id.tvSbmit).text = "完成选择(${setletList1.size})"
        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.getItem(position)
            val list = arrayListOf<ResultPeopleData>()
            // Matching is by userId, not object equality. If the selection holds two entries with
            // id 5, tapping id 5 removes both; if none match, the tapped item is added.
            setletList1.forEach {
                if (model.userId == it.userId) {
                    list.add(it)
                }
            }

            if (list.isNotEmpty()) {
                setletList1.removeAll(list)
            } else {
                setletList1.add(model)
            }
            findViewById<TextView>(R.id.tvSbmit).text = "完成选择(${setletList1.size})"
            adapter.notifyDataSetChanged()
        }
    }

    private fun filledData(date: ArrayList<ResultPeopleData>): ArrayList<ResultPeopleData> {
        val mSortList = arrayListOf<ResultPeopleData>()
        for (i in date.indices) {
            //汉字转换成拼音
            val pinyin: String = PinyinUtils.getPingYin(date[i].nickName)
            // A name whose pinyin starts "zhang" gets "Z"; anything whose first character is not
            // A–Z falls into "#".
            val sortString: String = pinyin.substring(0, 1).uppercase(Locale.getDefault())
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                // sortLetters is written onto the caller's own objects, but they go into a new
                // list, so sorting never reorders peopleList.
                date[i].sortLetters = sortString.uppercase(Locale.getDefault())
                mSortList.add(date[i])
            } else {
                date[i].sortLetters = "#"
                mSortList.add(date[i])
            }
        }
        return mSortList
    }

    /**
     * Receives setletList1 itself rather than a copy, just before the popup dismisses.
     */
    interface setItemClickener {
        fun onClick(list: ArrayList<ResultPeopleData>)
    }

}
