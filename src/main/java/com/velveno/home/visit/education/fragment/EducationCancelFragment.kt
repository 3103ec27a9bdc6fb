/*
 * Shows a paged list of education records requested with completionState 2, filterable by
 * education source and by all time, this month or this week, and opens a detail screen when a row
 * is tapped. initView wires the filter controls, pull-to-refresh and load-more to shared fields
 * (current, educationSource, beginTime, endTime), and each of them sets current before calling
 * getData. getData builds the query URL from those fields, awaits the response in a network scope
 * and passes the data to upDataUI, which replaces the list on page 1 and appends to it on later
 * pages. The refresh and load-more indicators are stopped on success, on a non-200 code and on an
 * exception.
 */
package com.velveno.home.visit.education.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.TimeUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEducationList
import com.velveno.date.ResultEducationListData
import com.velveno.home.R
import com.velveno.home.dialog.TopEduMeetSelectDialog
import com.velveno.home.visit.education.adapter.EducationCancelAdapter

class EducationCancelFragment : BaseFragment() {


    private var adapter: EducationCancelAdapter? = null
    /**
     * Sent with every request; nothing in this class changes it.
     */
    private var completionState = 2 //完成状态
    /**
     * -1 means no source filter, and getData then leaves the parameter out; otherwise it holds the
     * position picked in the dialog.
     */
    var educationSource = -1 //教育来源
    /**
     * Page number starting at 1; when it is 1, upDataUI replaces the list instead of appending to
     * it.
     */
    var current = 1
    private var pageSize = 10
    /**
     * Empty strings mean no time range, and getData then leaves out beginTime and endTime.
     */
    private var beginTime = ""
    private var endTime = ""

    override fun getLayoutId() = R.layout.fragment_education_cancel

    override fun initView() {
        adapter = EducationCancelAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The tapped item's educationId goes to the detail route under the key "educationId".
        adapter?.setOnclckListener {CurrentData ->
            var bundle = Bundle()
            bundle.putInt("educationId", CurrentData.educationId)
            ARouter.getInstance().build("/details_education/activity")
                .with(bundle)
                .navigation()
        }



        view!!.findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            // The dialog is given the current source so it can show it, and the position chosen
            // becomes the new filter.
            var dialog = TopEduMeetSelectDialog(requireActivity(), educationSource)
            dialog.onClickPosition = object : TopEduMeetSelectDialog.setOnClickPosition {
                override fun onClickNotion( typeName: String, position: Int) {
                    dialog.dismiss()
                    view!!.findViewById<TextView>(R.id.tv_select_all).text=typeName
                    educationSource=position
                    // Going back to page 1 makes the result replace the list rather than append to
                    // it.
                    current=1
                    getData()
                }

            }
            /**  弹窗跟随textview*/
            XPopup.Builder(context).atView(view?.findViewById<TextView>(R.id.tv_select_all))
                .asCustom(dialog)
                .show()

        }
        view!!.findViewById<TextView>(R.id.tv_all_day).setOnClickListener {
            // Only the tapped range button gets the pressed background; the month and week
            // handlers follow the same pattern.
            view!!.findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_press)
            view!!.findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""
            endTime = ""
            current=1
            getData()
        }
        view!!.findViewById<TextView>(R.id.tv_month_day).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_press)
            view!!.findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_default)
            // The month bounds come from TimeUtils and are sent to the server as they are.
            beginTime = TimeUtils.getTimesMonthmorning()
            endTime = TimeUtils.getTimesMonthnight()
            current=1
            getData()
        }
        view!!.findViewById<TextView>(R.id.tv_week_day).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_press)
            beginTime = TimeUtils.getTimesWeekmorning()
            endTime = TimeUtils.getTimesWeeknight()
            current=1
            getData()

        }

        // Initial load with the default filters.
        getData()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            current = 1
            getData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page number is advanced before the request, so upDataUI treats the result as an
            // appended page.
            current++
            getData()
        }
    }


    /**
     * 获取列表
     */
    fun getData() {
        scopeNetLife {
            // For example, with current 2, educationSource 3 and no range, the URL ends in
            // "current=2&pageSize=10&completionState=2&educationSource=3".
            var url = "/tgsAPI/education/list?current=${current}&pageSize=${pageSize}&completionState=${completionState}"
            if (educationSource != -1) {
                url += "&educationSource=${educationSource}"
            }
            if (!TextUtils.isEmpty(beginTime)) {
                url += "&beginTime=${beginTime}"
            }
            if (!TextUtils.isEmpty(endTime)) {
                url += "&endTime=${endTime}"
            }
            Get<ResultEducationList>(url) {
                // The Authorization header value comes from getVariable.
                addHeader("Authorization", getVariable())
            }.await().run {
                if (code == 200) {
                    var dataList = data
                    upDataUI(dataList)
                } else {
                    // On a non-200 code the server message is shown and both indicators stop,
                    // leaving the list unchanged.
                    T.showShort(msg)
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }

            }
        }.catch {
            // On an exception both indicators stop and load-more is switched off; a later full
            // first page switches it back on in upDataUI.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        }.finally {
            // Runs whatever the outcome, after success, a server error or an exception.
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 刷新可更改数据
     */
    fun refreshList(){
        // Resets the range to "all" but keeps the source filter; autoRefresh fires the refresh
        // listener, which sets current to 1 and calls getData.
        view!!.findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_press)
        view!!.findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_default)
        view!!.findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_default)
        beginTime = ""
        endTime = ""
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        adapter?.notifyDataSetChanged()
    }

    /**
     * 更新UI
     */
    fun upDataUI(data: List<ResultEducationListData>) {
        if (current == 1) {
            // An empty first page shows the empty view and hides the list, and the adapter is not
            // updated.
            if (data.isNullOrEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.VISIBLE
                adapter!!.updateList(data)
                // A first page shorter than pageSize, for example 7 rows with pageSize 10, is the
                // last one, so load-more is switched off, and a full one switches it back on.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.setNoMoreData(data.size < pageSize)
            }
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        } else {
            // On later pages, for example 10 rows with pageSize 10 leaves load-more on, while 4
            // rows or none switch it off.
            if (data.isNullOrEmpty() || data.size < pageSize) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.setNoMoreData(true)
            }
            // Rows are appended even when the page is short, so the last partial page is still
            // shown.
            adapter!!.loadMore(data)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
    }

    /**
     * Each time the fragment becomes visible to the user, the list reloads from page 1 with the
     * current filters, before super is called.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            current=1
            getData()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }


}
