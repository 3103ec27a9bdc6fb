/*
 * Shows a paged, pull-to-refresh list of meetings, always requested with completionState 2 and
 * filtered by a source picked in a popup and by an all, this-month or this-week date range. Each
 * filter change, refresh, visibility change and true "cancelResult" bus event sets current to 1
 * and calls getData. getData builds the query from the shared fields, parses the JSON and passes a
 * 200 response to upListUI. upListUI replaces the rows on page 1 and appends them on later pages.
 * Failures roll the page back and close both spinners.
 */
package com.velveno.home.visit.meeting.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultMeetingList
import com.velveno.date.ResultMeetingListData
import com.velveno.home.R
import com.velveno.home.dialog.TopEduMeetSelectDialog
import com.velveno.home.visit.meeting.adapter.MeetingCancelAdapter
import kotlinx.android.synthetic.main.fragment_meeting_cancel.*

class MeetingCancelFragment : BaseFragment() {

    // Created in initView; upListUI dereferences it with !!, so no response may be handled before
    // initView has run.
    private var adapter: MeetingCancelAdapter? = null
    private var completionState = 2
    // The value -1 leaves conferenceSource out of the query; any other value is the position
    // chosen in the dialog.
    var conferenceSource = -1 //来源(-1全部)
    // One-based page index shared by every trigger; 1 means replace the list, higher values mean
    // append.
    var current = 1  //当前页
    private var pageSize = 10//条数
    // An empty string sends no date bound; the month and week tabs fill both bounds.
    private var beginTime = ""//开始时间
    private var endTime = ""//结束时间
    override fun getLayoutId(): Int = R.layout.fragment_meeting_cancel
    override fun initView() {
        adapter = MeetingCancelAdapter()
        recyclerView.adapter = adapter
        // Passes conferenceId as "meetingId" only when it is non-null, so the details route may
        // get an empty bundle.
        adapter?.setOnclckListener {
            val bundle = Bundle()
            it.conferenceId?.let { id -> bundle.putInt("meetingId", id) }
            ARouter.getInstance().build("/details_meeting/activity").with(bundle)
                .navigation()
        }
        tv_select_all.setOnClickListener {
            val typrDialog = TopEduMeetSelectDialog(
                requireActivity(),
                conferenceSource
            )
            typrDialog.setOnClickPosition(object : TopEduMeetSelectDialog.setOnClickPosition {
                override fun onClickNotion(typeName: String, position: Int) {
                    typrDialog.dismiss()
                    tv_select_all.text = typeName
                    // The chosen position becomes the source filter and is handed back into the
                    // dialog the next time it opens.
                    conferenceSource = position
                    current = 1
                    getData()
                }
            })
            XPopup.Builder(context)
                .atView(tv_select_all)
                .asCustom(typrDialog)
                .show()
        }
        tv_all_day.setOnClickListener {
            // The three date tabs swap backgrounds so only the tapped one looks pressed, then
            // restart from page 1 under the new range.
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_press)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""//开始时间
            endTime = ""//结束时间
            current = 1
            getData()
        }
        tv_month_day.setOnClickListener {
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_press)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = TimeUtils.getTimesMonthmorning()//开始时间
            endTime = TimeUtils.getTimesMonthnight()//结束时间
            current = 1
            getData()
        }
        tv_week_day.setOnClickListener {
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_press)
            beginTime = TimeUtils.getTimesWeekmorning()//开始时间
            endTime = TimeUtils.getTimesWeeknight()//结束时间
            current = 1
            getData()
        }
        getData()
        refreshLayout.setOnRefreshListener {
            current = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request; getData lowers it again on failure, so the
            // next load-more asks for the same page.
            current++
            getData()
        }

        // Bound to this fragment's lifecycle; a false value is ignored.
        LiveDataBus.get().getChannel("cancelResult", Boolean::class.java)
            .observe(this, Observer<Boolean> {
                if (it) {
                    refreshList()
                }
            })
    }

    /**
     * 获取会议列表
     */
    fun getData() {
        scopeNetLife {
            // Example: page 2, source 3 and no dates give
            // "/tgsAPI/conference/list?current=2&pageSize=10&completionState=2&conferenceSource=3".
            var mURl =
                "/tgsAPI/conference/list?current=" + current + "&pageSize=" + pageSize + "&completionState=" + completionState
            if (conferenceSource != -1) {
                mURl += "&conferenceSource=$conferenceSource"
            }
            if (!TextUtils.isEmpty(beginTime)) {
                mURl += "&beginTime=$beginTime"
            }
            if (!TextUtils.isEmpty(endTime)) {
                mURl += "&endTime=$endTime"
            }
            val result = Get<String>(mURl) {
                this.addHeader("Authorization", variable)
            }.await()
            val mMessageList = GsonUtils.fromJson(result, ResultMeetingList::class.java)
            when (mMessageList.code) {
                200 -> upListUI(mMessageList)
                else -> {
                    ToastUtils.showShort(mMessageList.msg)
                    // The page never drops below 1, and both spinners are closed because it is not
                    // tracked whether this was a refresh or a load-more.
                    if (current > 1) current--
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }
            }
        }.catch {
            // Network and parse exceptions get the same rollback as a non-200 code.
            ToastUtils.showShort(it.message)
            if (current > 1) current--
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * 刷新列表
     */
    fun refreshList(){
        //默认选中全部
        tv_all_day.setBackgroundResource(R.drawable.share_select_week_press)
        tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
        tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
        beginTime = ""//开始时间
        endTime = ""//结束时间
        // autoRefresh fires the refresh listener, which resets current and calls getData; the date
        // range is cleared but conferenceSource is kept.
        refreshLayout.autoRefresh()
        adapter?.notifyDataSetChanged()
    }

    /**
     * 更新列表
     */
    fun upListUI(mMeetingList: ResultMeetingList) {
        val mDataList = mMeetingList.data
        if (current == 1) {
            if (!mDataList.isNullOrEmpty()) {
                empty_view.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                adapter!!.list.clear()
                adapter?.updateList(mDataList as ArrayList<ResultMeetingListData>)
                // The 10 here must match pageSize. A first page with fewer rows than a full page
                // is treated as the last page, so load-more is switched off, and otherwise back on.
                refreshLayout?.setNoMoreData(mDataList.size < 10)
            }else{
                // An empty first page hides the list without clearing the adapter, so the old rows
                // come back on the next non-empty page 1.
                empty_view.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
            refreshLayout?.finishRefresh()
        } else {
            // Example: 7 rows on page 3 are still appended, then load-more is switched off; the 10
            // must match pageSize.
            if (mDataList.isNullOrEmpty() || mDataList.size < 10) {
                refreshLayout?.setNoMoreData(true)
            }
            if (mDataList != null) {
                adapter?.loadMore(mDataList as ArrayList<ResultMeetingListData>)
            }
            refreshLayout?.finishLoadMore()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Reloads page 1 with the current filters whenever the page becomes visible; the old rows
        // stay until the response arrives.
        if (isVisibleToUser) {
            current = 1//当前页
            getData()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }
}
