/*
 * Shows a paged, filterable list of task items loaded from the server, with year, area and sort
 * filters chosen through popup dialogs. At startup it fetches the available years, preselects one,
 * then requests page one. Every filter change resets current to 1 and calls getListData, while
 * load-more increments current before calling it. getListData rebuilds the whole query from the
 * shared fields (year, area id lists, sortStr, current), so those fields must be set before each
 * call. Tapping a row opens TaskDetailsActivity with the same filters and the row's sku.
 */
package com.velveno.task

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.task.adapter.TaskListAdapter
import com.velveno.task.bean.TaskListBean
import com.velveno.task.bean.YearListBean
import com.velveno.task.bean.YearListData
import com.velveno.task.dialog.TaskAreaDialog
import com.velveno.task.dialog.TaskSortDialog
import kotlinx.android.synthetic.main.activity_main_task.*

@Route(path = "/task/activity")
class TaskActivity : BaseActivity() {
    // Selected year entry; null leaves the year parameter out of the list query.
    var year: YearListData? = null
    val adapter by lazy {
        TaskListAdapter()
    }

    // Kept so the sort dialog reopens on the last chosen row; sortStr is sent unchanged as the
    // sorter value, and sortTitle prefixes the total count label.
    var sortPostion = 1
    var sortStr = "%7B%22completedRatio%22%3A%22descend%22%7D"
    var sortTitle = "按完成比降序"
    // After an area choice at most one of these lists is non-empty; each non-empty list adds its
    // own query parameter.
    var provinceIds = arrayListOf<String>()
    var cityIds = arrayListOf<String>()
    var cdcIds = arrayListOf<String>()

    private var pageSize = 10
    // One-based page number; 1 means the response replaces the list instead of appending to it.
    var current = 1
    private var yearList = arrayListOf<YearListData>()
    override fun getLayoutId(): Int {
        return R.layout.activity_main_task
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true) // 使用该属性,必须指定状态栏颜色 不指定状态栏颜色为透明色
            .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色.只有黑色和白色两种
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // Draws the title with fill plus a thin stroke so it looks bolder; the !! makes a null
        // title view throw here.
        getTv_title()!!.paint!!.style = Paint.Style.FILL_AND_STROKE//描边处理
        getTv_title()!!.paint!!.strokeWidth = 0.7f
        setTitle("推广任务")
        recyclerView.adapter = adapter
        tvArea.text = "全部辖区"
        adapter.setOnItemClickListener { _, _, position ->
            val listBean = adapter.getItem(position)
            // The label holds the year value plus a suffix character, which is stripped so the
            // bare value is passed on.
            var year = tvYear.text.toString()
            if (!TextUtils.isEmpty(year)) {
                year = year.replace("年", "")
            }
            TaskDetailsActivity.startActivity(
                this,
                year,
                provinceIds,
                cityIds,
                cdcIds,
                listBean.skuId,
                listBean.skuName
            )
        }
        tvYear.setOnClickListener {
            // The list stays empty until the year request succeeds, so taps before then only show
            // a toast.
            if (yearList.isEmpty()) {
                ToastUtils.showShort("暂无可选择年份")
                return@setOnClickListener
            }
            showYearDialog(yearList)
        }
        tvArea.setOnClickListener {
            val dialog = TaskAreaDialog(this)
            dialog.ll_dialog = tvArea
            // The dialog gets the activity's own list references, so it can see the current
            // selection.
            dialog.provinceIds = provinceIds
            dialog.cityIds = cityIds
            dialog.cdcIds = cdcIds
            dialog.onItemClick = object : TaskAreaDialog.OnItemClick {
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    tvArea.text = title
                    // Position 1, 2 or 3 picks which level's ids are kept; any other position
                    // leaves all three cleared, so no area parameter is sent.
                    provinceIds.clear()
                    cityIds.clear()
                    cdcIds.clear()
                    when (position) {
                        1 -> provinceIds.addAll(list)
                        2 -> cityIds.addAll(list)
                        3 -> cdcIds.addAll(list)
                    }
                    current = 1
                    getListData()
                }
            }
            XPopup.Builder(this)
                .atView(tvArea)
                .asCustom(dialog)
                .show()
        }
        llSelectSort.setOnClickListener {
            val dialog = TaskSortDialog(this);
            dialog.position = sortPostion
            dialog.sortView = tvSort
            dialog.onItemClick = object : TaskSortDialog.OnItemClick {
                override fun onItem(position: Int, title: String, sort: String) {
                    // Position, sort value and title are stored together so the next dialog and
                    // the count label match the request.
                    sortPostion = position
                    sortStr = sort
                    sortTitle = title
                    current = 1
                    getListData()
                }
            }
            XPopup.Builder(this)
                .asCustom(dialog)
                .show()
        }
        // Pull-to-refresh is off, so only load-more triggers paging.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            current++
            getListData()
        }
        scopeNetLife {
            val result = Get<String>("/tgsAPI/orderTask/getYear") {
                addHeader("Authorization", variable)
            }.await()
            var yearListBean = GsonUtils.fromJson(result, YearListBean::class.java);
            yearList.clear()
            yearList.addAll(yearListBean.data)
            if (yearList.isNotEmpty()) {
                // Preselect the current year if the server offers it, otherwise the first entry
                for (item in yearList) {
                    // The loop does not break, so if several entries match today's year as text,
                    // the last one wins.
                    if (item.value == "" + TimeUtils.getToday().year) {
                        year = item
                    }
                }
                if (year == null) {
                    year = yearList[0]
                }
                if (year == null) {
                    tvYear.text = "" + TimeUtils.getToday().year + "年"
                } else {
                    tvYear.text = "" + year?.value + "年"
                }
            } else {
                // With no years from the server, the label shows today's year while year stays
                // null, so the list request has no year filter.
                tvYear.text = "" + TimeUtils.getToday().year + "年"
            }
            // The list is requested only after the year response, so the first page already uses
            // the preselected year.
            getListData()
        }
    }

    private fun showYearDialog(data: ArrayList<YearListData>) {
        val dialog1 = ButtomDialog<YearListData>(this)
        // Passes the current year so the dialog can mark it; a pick resets paging like the other
        // filters.
        dialog1.setData("请选择年份", data, year,
            object : ButtomDialog.OnDialogSelectOnClickLister<YearListData> {
                override fun onClicker(bean: YearListData) {
                    dialog1.dismiss()
                    tvYear.text = "" + bean.value + "年"
                    year = bean
                    current = 1
                    getListData()
                }
            }
        )
        dialog1.show()
    }

    fun getListData() {
        // "1=1" supplies a first parameter so every later piece can start with "&".
        var param =
            "/tgsAPI/orderTask/list?1=1&pageSize=" + pageSize + "&current=" + current
        if (provinceIds.isNotEmpty()) {
            // ArrayList.toString yields "[11, 12]"; removing the brackets sends "11, 12", with the
            // comma and space included and no URL encoding.
            param += "&provinceIds=" + provinceIds.toString().replace("[", "")
                .replace("]", "")
        }
        if (cityIds.isNotEmpty()) {
            param += "&cityIds=" + cityIds.toString().replace("[", "").replace("]", "")
        }
        if (cdcIds.isNotEmpty()) {
            param += "&cdcIds=" + cdcIds.toString().replace("[", "").replace("]", "")
        }
        if (year != null) {
            param += "&year=" + year?.value
        }
        if (!TextUtils.isEmpty(sortStr)) {
            // sortStr is appended unchanged, so it must already be URL-encoded.
            param += "&sorter=" + sortStr
        }
        scopeNetLife {
            val url = param
            //1.开协程io线程请求后台json
            val result = Get<String>(url) {
                addHeader("Authorization", variable)
            }.await()
            val listBean = GsonUtils.fromJson(result, TaskListBean::class.java)
            val data = listBean.data
            // total is the server's count across all pages, not the size of this page.
            tvSort.text = sortTitle + "  (共 " + listBean.total + " 项SKU任务)"
            if (current == 1) {
                if (data.isEmpty()) {
                    item_empty.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                } else {
                    item_empty.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                }
                adapter.replaceData(data)
                // The threshold is 5 while pageSize is 10. For example, 7 items on page one still
                // allow load-more; with 3 items, paging stops and the end footer is shown.
                if (data.size < 5) {
                    refreshLayout.setNoMoreData(true)
                    // Footers are removed before adding, so at most one end footer exists.
                    adapter.removeAllFooterView()
                    val test = View.inflate(this@TaskActivity, R.layout.recycleview_footer, null)
                    adapter.addFooterView(test)
                } else {
                    refreshLayout.setNoMoreData(false)
                    adapter.removeAllFooterView()
                }
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            } else {
                // Later pages append, and only an empty page ends paging, so a short non-empty
                // page leaves load-more on.
                adapter.addData(data)
                if (data.isEmpty()) {
                    refreshLayout.setNoMoreData(true)
                    adapter.removeAllFooterView()
                    val test = View.inflate(this@TaskActivity, R.layout.recycleview_footer, null)
                    adapter.addFooterView(test)
                }
                // Both finish calls run on every response, so the loading indicator stops
                // whichever gesture started it.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        }
    }
}
