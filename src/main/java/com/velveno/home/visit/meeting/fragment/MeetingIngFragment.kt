/*
 * Shows a paged list of meetings fetched from /tgsAPI/conference/list, filtered by source and by a
 * time range. The source popup, the all/month/week tabs, pull-to-refresh, load-more and a
 * PostVisitMsg event of type 0 each change the shared filter fields and then call getData. getData
 * builds its query from those fields. Page 1 replaces the adapter contents, later pages are
 * appended, and a failed request rolls the page counter back. Tapping an item opens the
 * meeting-edit route with its id.
 */
package com.velveno.home.visit.meeting.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.date.ResultMeetingList
import com.velveno.date.ResultMeetingListData
import com.velveno.home.R
import com.velveno.home.dialog.TopEduMeetSelectDialog
import com.velveno.home.visit.meeting.adapter.MeetingIngAdapter
import kotlinx.android.synthetic.main.fragment_meeting_ing.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingIngFragment : BaseFragment() {

    /**
     * Nothing in this class changes this value, so every request sends completionState=0.
     */
    private var completionState: Int = 0
    private val adapter by lazy {
        MeetingIngAdapter()
    }
    /**
     * The value -1 means no source filter and leaves the parameter out of the URL. Otherwise it
     * holds the position picked in the select dialog.
     */
    var conferenceSource: Int = -1
    /**
     * The page number starts at 1. Each filter change resets it to 1 before calling getData, so
     * the new results replace the list instead of being appended.
     */
    var  current: Int = 1
    /**
     * The end-of-data checks in getData compare against a literal 10 rather than this field, so
     * the two must change together.
     */
    private var pageSize: Int = 10
    /**
     * An empty string means no bound, and the parameter is skipped by the isEmpty checks in
     * getData; the same holds for endTime.
     */
    private var beginTime: String = ""
    private var endTime: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_meeting_ing
    }

    override fun initView() {
        recyclerView.adapter = adapter
        adapter.setOnclckListener {
            val bundle = Bundle()
            // If conferenceId is null, the bundle has no meetingId but the route still opens.
            it.conferenceId?.let { id ->
                bundle.putInt("meetingId", id)
            }
            ARouter.getInstance().build("/edit_meeting/activity")
                .with(bundle)
                .navigation()
        }
        tv_select_all.setOnClickListener {
            val popup = TopEduMeetSelectDialog(requireActivity(), conferenceSource)
            popup.setOnClickPosition(object : TopEduMeetSelectDialog.setOnClickPosition {
                override fun onClickNotion(typeName: String, position: Int) {
                    popup.dismiss()
                    tv_select_all.text = typeName
                    conferenceSource = position
                    current = 1
                    getData()
                }
            })
            XPopup.Builder(context).atView(tv_select_all).asCustom(popup).show()
        }

        tv_all_day.setOnClickListener {
            // The three tabs work as a single choice: the tapped one gets the press background and
            // the other two get the default one.
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_press)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""
            endTime = ""
            current = 1
            getData()
        }

        tv_month_day.setOnClickListener {
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_press)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = TimeUtils.getTimesMonthmorning()
            endTime = TimeUtils.getTimesMonthnight()
            current = 1
            getData()
        }

        tv_week_day.setOnClickListener {
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_press)
            beginTime = TimeUtils.getTimesWeekmorning()
            endTime = TimeUtils.getTimesWeeknight()
            current = 1
            getData()
        }
        // The first load uses the defaults: page 1, no source and no time range.
        getData()
        refreshLayout.setOnRefreshListener {
            current = 1
            getData()
        }

        refreshLayout.setOnLoadMoreListener {
            // The counter is raised before the request. The catch block lowers it again on
            // failure, so the next load-more asks for the same page.
            current+=1
            getData()
        }
    }

    fun getData() {
        scopeNetLife {
            // For example, page 2 with source 3 and no dates gives
            // ?current=2&pageSize=10&completionState=0&conferenceSource=3.
            var url = "/tgsAPI/conference/list" + "?current=$current&pageSize=$pageSize&completionState=$completionState"
            if (conferenceSource != -1) {
                url += "&conferenceSource=$conferenceSource"
            }
            if (!TextUtils.isEmpty(beginTime)) {
                url += "&beginTime=$beginTime"
            }
            if (!TextUtils.isEmpty(endTime)) {
                url += "&endTime=$endTime"
            }
            val result = Get<String>(url) {
                addHeader("Authorization", getVariable())
            }.await()
            val bean = GsonUtils.fromJson<ResultMeetingList>(result, ResultMeetingList::class.java)
            // Any code other than 200 stops both the refresh and load-more indicators and shows
            // the server message. This also covers a null bean from JSON that cannot be parsed.
            if ((bean?.code != 200)) {
                // An expired or rejected login makes the app sign out
                if (bean?.msg?.contains("认证失败") == true || bean?.msg?.contains("登录状态已过期") == true) {
                    LiveDataBus.get().getChannel("exit_app").value = true
                }
                ToastUtils.showShort(bean?.msg)
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            } else {
                val meetingList = bean.data
                if (current == 1) {
                    refreshLayout?.finishRefresh()
                    if (meetingList != null && meetingList.isNotEmpty()) {
                        empty_view.visibility = View.GONE
                        // A first page shorter than the page size of 10 is also the last page, so
                        // load-more is turned off. For example, 7 results means there is nothing
                        // further to fetch; a full first page turns it back on.
                        refreshLayout?.setNoMoreData(meetingList.size < 10)
                        adapter.refreshData(meetingList as ArrayList<ResultMeetingListData>)
                    } else {
                        adapter.refreshData(ArrayList())
                        empty_view.visibility = View.VISIBLE
                    }
                } else {
                    refreshLayout?.finishLoadMore()
                    // On later pages, a short page marks the end. For example, 4 items on page 3
                    // turns load-more off.
                    if (meetingList == null || meetingList.isEmpty() || meetingList.size < 10) {
                        refreshLayout?.setNoMoreData(true)
                    }
                    adapter.loadMore(meetingList as ArrayList<ResultMeetingListData>)
                }
            }
        }.catch {
            Utils.showError(it)
            // The guard keeps the counter from dropping below 1 when a first-page request fails.
            if (current > 1) current -= 1
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        // The fragment stays registered until onDestroy, so an event can arrive after its view is
        // gone. The view != null check avoids touching the synthetic views in that case. Type 0
        // resets the time filter to all but keeps the source filter.
        if (message.type == 0 && view != null) {
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_press)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""
            endTime = ""
            current = 1
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs many times, so the registration is guarded to avoid registering twice.
        // Because unregistering waits for onDestroy, events are also received while the fragment
        // is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
