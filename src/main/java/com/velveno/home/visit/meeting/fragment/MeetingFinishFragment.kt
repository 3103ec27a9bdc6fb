/*
 * Shows a paged list of finished meetings (completionState is fixed at 1) that can be filtered by
 * conference source and by week or month. Each filter change, pull-to-refresh and type-0 event-bus
 * message sets current to 1 and calls getData, while load-more first adds one to current. getData
 * builds the query from the shared fields, parses the JSON reply and hands the list to upDataUI,
 * which replaces the adapter contents on page 1 and appends them on later pages. The fragment
 * registers on EventBus in onResume and unregisters in onDestroy.
 */
package com.velveno.home.visit.meeting.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultMeetingList
import com.velveno.date.ResultMeetingListData
import com.velveno.home.R
import com.velveno.home.dialog.TopEduMeetSelectDialog
import com.velveno.home.visit.meeting.adapter.MeetingFinishAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingFinishFragment : BaseFragment() {

    private val adapter by lazy { MeetingFinishAdapter() }

    private var completionState = 1// 完成状态（1已完成）
    /**
     * -1 means no source filter, so getData leaves out the conferenceSource parameter; otherwise
     * it holds the position picked in the select dialog.
     */
    var conferenceSource = -1// 会议来源
    /**
     * One-based page number shared by getData and upDataUI; upDataUI uses it to choose between
     * replacing and appending.
     */
    var current = 1//当前页数
    private var pageSize = 10//每页条数
    /**
     * An empty beginTime or endTime means no bound, and getData then omits that parameter.
     */
    private var beginTime = ""//开始时间
    private var endTime = ""//结束时间

    override fun getLayoutId(): Int {
        return R.layout.fragment_meeting_finish
    }

    override fun initView() {
        // view!! relies on initView running only once the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnclckListener {
            val bundle = Bundle()
            // If conferenceId is null, the bundle stays empty and the details screen still opens,
            // without a meetingId.
            it.conferenceId?.let { bundle.putInt("meetingId", it) }
            ARouter.getInstance().build("/details_meeting/activity")
                .with(bundle)
                .navigation();
        }
        view!!.findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            // The dialog is given the current conferenceSource.
            val dailog = TopEduMeetSelectDialog(requireActivity(), conferenceSource)
            dailog.setOnClickPosition(object : TopEduMeetSelectDialog.setOnClickPosition {
                override fun onClickNotion(typeName: String, position: Int) {
                    dailog.dismiss()
                    view!!.findViewById<TextView>(R.id.tv_select_all).text = typeName
                    // The picked position becomes the source filter, and resetting to page 1 makes
                    // upDataUI replace the list instead of appending to it.
                    conferenceSource = position
                    current=1
                    getData()
                }

            })
            XPopup.Builder(context)
                .atView(view?.findViewById<View>(R.id.tv_select_all))
                .asCustom(dailog)
                .show()
        }
        // The three tabs act as a radio group: each click highlights the clicked tab, resets the
        // other two, sets the time bounds and reloads page 1.
        view!!.findViewById<TextView>(R.id.tv_all_day).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            view!!.findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            // Clearing both bounds removes the time filter from the query.
            beginTime = ""
            endTime = ""
            current = 1
            getData()
        }
        view!!.findViewById<TextView>(R.id.tv_month_day).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            view!!.findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            // The month bounds from TimeUtils go into the query string exactly as returned.
            beginTime = TimeUtils.getTimesMonthmorning()
            endTime = TimeUtils.getTimesMonthnight()
            current = 1
            getData()
        }
        view!!.findViewById<TextView>(R.id.tv_week_day).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            beginTime = TimeUtils.getTimesWeekmorning()
            endTime = TimeUtils.getTimesWeeknight()
            current = 1
            getData()
        }
        // First load uses the defaults: page 1, no source filter and no time bounds.
        getData()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            current = 1
            getData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Asks for the next page; if the request throws, the catch block in getData steps
            // current back.
            current += 1
            getData()
        }
    }

    fun getData() {
        scopeNetLife {
            // With the defaults this gives current=1&pageSize=10&completionState=1 and no further
            // parameters.
            var path = "/tgsAPI/conference/list?current=$current&pageSize=$pageSize&completionState=$completionState"
            if (conferenceSource != -1) {
                path += "&conferenceSource=$conferenceSource"
            }
            if (!TextUtils.isEmpty(beginTime)) {
                path += "&beginTime=$beginTime"
            }
            if (!TextUtils.isEmpty(endTime)) {
                path += "&endTime=$endTime"
            }
            // Waits for the GET body as a string, sends getVariable() as the Authorization header
            // and parses the body with Gson into ResultMeetingList.
            val meetingList = GsonUtils.fromJson(Get<String>(path) {
                addHeader("Authorization", getVariable())
            }.await(), ResultMeetingList::class.java)
            // Only code 200 counts as success. Any other code shows msg and stops both indicators
            // but leaves current unchanged.
            if (meetingList.code != null &&(meetingList.code == 200)) {
                upDataUI(meetingList.data)
            } else {
                ToastUtils.showShort(meetingList.msg)
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            }
        }.catch {
            // Undoes the load-more increment so that the next attempt asks for the same page. For
            // example, a failed page 3 sets current back to 2, and page 1 stays at 1.
            if (current > 1) current -= 1
            ToastUtils.showShort(it.message)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
    }

    /**
     * Also ends the matching refresh or load-more animation, because the success path in getData
     * does not stop it.
     */
    fun upDataUI(it: List<ResultMeetingListData>?) {
        if (current == 1) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            if (it != null && (!it.isEmpty())) {
                view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                // The 10 matches pageSize: a first page shorter than a full page means there is
                // nothing more to fetch, so load-more is switched off, and otherwise back on.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.setNoMoreData(it.size < 10)
                adapter.updateList(it as ArrayList<ResultMeetingListData>)
            } else {
                // A null or empty first page shows the empty view and clears the adapter.
                view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                adapter.updateList(ArrayList())
            }
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            // A later page with fewer than 10 items, for example 7, marks the end of the data.
            if (it == null || it.isEmpty() || it.size < 10) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
            }
            adapter.loadMore(it as ArrayList<ResultMeetingListData>)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        // Only type 0 is handled. The view check is needed because events can still arrive after
        // the view is gone, since unregistering happens only in onDestroy.
        if (message.type == 0 && view != null) {
            view!!.findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_press)
            view!!.findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_default)
            view!!.findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""
            endTime = ""
            current=1
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        //订阅方法
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //解绑方法
        EventBus.getDefault().unregister(this);

    }

}
