/*
 * Shows a paged, filterable list of education records and opens the edit screen for a tapped row.
 * Each filter tap, pull-to-refresh, load-more, visibility change or matching EventBus message
 * updates the shared paging and filter fields and then calls getData. getData builds the query
 * from those fields and requests one page with an Authorization header. Page 1 replaces the
 * adapter's rows, or shows the empty view; later pages are appended. The EventBus subscription is
 * added in onResume and removed in onDestroy.
 */
package com.velveno.home.visit.education.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.date.ResultEducationList
import com.velveno.date.ResultEducationListData
import com.velveno.home.R
import com.velveno.home.dialog.TopEduMeetSelectDialog
import com.velveno.home.visit.education.adapter.EducationIngAdapter
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EducationIngFragment : BaseFragment() {
    private var adapter: EducationIngAdapter? = null
    /**
     * Held at 0 by every path shown here and sent as completionState on each request.
     */
    private var completionState = 0
    /**
     * The value -1 means no source filter, so the educationSource parameter is left out of the
     * query; any other value is sent as is.
     */
    var educationSource = -1
    /**
     * One-based page index; every path that changes a filter sets it back to 1 before loading, so
     * the list is rebuilt from the start.
     */
    var current = 1
    private var pageSize = 10
    /**
     * Empty means no lower time bound; together with endTime it is only added to the query when
     * non-empty.
     */
    private var beginTime = ""
    private var endTime = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_education_ing
    }

    override fun initView() {
        adapter = EducationIngAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
        // A tapped row opens the edit screen, passing only that row's educationId in the bundle.
        adapter?.setOnclckListener { resultEducationListData: ResultEducationListData ->
            val bundle = Bundle()
            bundle.putInt("educationId", resultEducationListData.educationId)
            ARouter.getInstance().build("/edit_education/activity").with(bundle).navigation()
        }

        requireView().findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            // The dialog receives the current educationSource, and the pick it reports becomes the
            // new source filter.
            val topEduMeetSelectDialog =
                TopEduMeetSelectDialog(
                    requireActivity(),
                    educationSource
                )
            topEduMeetSelectDialog.setOnClickPosition(object : TopEduMeetSelectDialog.setOnClickPosition {
                override fun onClickNotion(typeName: String, position: Int) {
                    topEduMeetSelectDialog.dismiss()
                    requireView().findViewById<TextView>(R.id.tv_select_all).setText(typeName)
                    // The position the dialog reports is stored directly as the educationSource
                    // query value.
                    educationSource = position
                    current = 1
                    getData()
                }
            })
            XPopup.Builder(context).atView(view?.findViewById<View>(R.id.tv_select_all))
                .asCustom(topEduMeetSelectDialog).show()
        }

        // The all-time, month and week tabs share one pattern: mark the tapped tab as pressed,
        // reset the other two, set the time range, then reload from page 1.
        requireView().findViewById<TextView>(R.id.tv_all_day).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            requireView().findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""
            endTime = ""
            current = 1
            getData()
        }

        requireView().findViewById<TextView>(R.id.tv_month_day).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            requireView().findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            // The month range comes from TimeUtils and is sent unchanged as beginTime and endTime.
            beginTime = TimeUtils.getTimesMonthmorning()
            endTime = TimeUtils.getTimesMonthnight()
            current = 1
            getData()
        }

        requireView().findViewById<TextView>(R.id.tv_week_day).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            beginTime = TimeUtils.getTimesWeekmorning()
            endTime = TimeUtils.getTimesWeeknight()
            current = 1
            getData()
        }
        // The first load starts before the refresh listeners are attached.
        getData()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            current = 1
            getData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Advances the page before loading; if the request fails, getData winds it back.
            current = current + 1
            getData()
        }
    }

    /**
     * 获取教育课程列表
     */
    fun getData() {
        scopeNetLife {
            // Captures the requested page, so a response can be compared with current when it
            // arrives.
            val page = current
            // With current=2, pageSize=10, educationSource=-1 and empty times, the path ends
            // "?current=2&pageSize=10&completionState=0" with no extra parameters.
            val path = "/tgsAPI/education/list?current=$page&pageSize=$pageSize&completionState=$completionState" +
                    (if (educationSource != -1) "&educationSource=$educationSource" else "") +
                    (if (TextUtils.isEmpty(beginTime)) "" else "&beginTime=$beginTime") +
                    (if (TextUtils.isEmpty(endTime)) "" else "&endTime=$endTime")
            val eduFormCompletionMeet = Get<ResultEducationList>(path) {
                addHeader(
                    "Authorization",
                    variable
                )
            }.await()
            // Any code other than 200 is treated as a failure and shows the server's msg.
            if (eduFormCompletionMeet.code == 200) {
                val list = eduFormCompletionMeet.data

                // Page 1 replaces the contents, while other pages append; the empty view is only
                // toggled on page 1.
                if (page == 1) {
                    if (list.isEmpty()) {
                        // 显示空视图，不显示 RecyclerView
                        requireView().findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.GONE)
                    } else {
                        // 隐藏空视图，显示 RecyclerView
                        requireView().findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.GONE)
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.VISIBLE)

                        // 更新适配器数据
                        adapter?.refreshData(list as ArrayList<ResultEducationListData>)
                        // Fewer rows than the page size of 10 means this is the last page, so
                        // load-more is switched off, and otherwise back on. This literal must match pageSize.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(list.size < 10)
                        adapter?.notifyDataSetChanged()
                    }
                    // Ends the pull-to-refresh spinner on page 1, whether the list was empty or
                    // not.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                } else {
                    // The page == current test drops a late reply once a newer request has changed
                    // current. For example, a load-more for page 3 that returns after a refresh
                    // has reset current to 1 neither appends rows nor disables load-more.
                    if (page == current && (list.isEmpty() || list.size < 10)) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
                    }
                    // Appends only when the reply is for the current page, so an out-of-date page
                    // is never mixed into the list.
                    if (page == current) adapter?.loadMore(list as ArrayList<ResultEducationListData>)
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
            } else {
                ToastUtils.showShort(eduFormCompletionMeet.msg)
                // Moves current back, for example from 3 to 2, so the next load-more asks for the
                // failed page again. This happens only when the failed page is still the current
                // one.
                if (page > 1 && page == current) current = page - 1
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            }

        }.catch { e ->
            Utils.showError(e)
            // Network or parse errors stop both spinners and turn load-more off.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        }.finally {
            // Runs after success or failure, so the RecyclerView is redrawn in every case.
            adapter?.notifyDataSetChanged()
        }
    }


    //getmessage用于收听者,通过注解说明
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        // Only type 0 messages reset the list, and only while the fragment has a view, because
        // requireView would throw otherwise. The reset matches the all-time tab: clear the range
        // and reload from page 1.
        if (message.type == 0 && view != null) {
            requireView().findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            requireView().findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""
            endTime = ""
            current = 1
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the same subscriber registers twice, and onResume runs many times, so
        // the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy, so events can still arrive while the fragment is paused or
        // stopped.
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Becoming visible reloads from page 1 with the current filters, and the other filters are
        // kept.
        if (isVisibleToUser) {
            current = 1
            getData()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

}
