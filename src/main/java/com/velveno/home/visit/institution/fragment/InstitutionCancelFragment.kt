/*
 * Shows a paged list of visits fetched with completionState 2, filterable by visit source and by a
 * whole, month or week time window, and opens a visit's details when a row is tapped. Every
 * control, including the source popup, the three time tabs, pull-to-refresh, load-more, becoming
 * visible and an EventBus message, first updates the shared fields current, visitSource, beginTime
 * and endTime and then calls getData. getData builds the query from those fields and hands a
 * successful result to upDataUI. upDataUI replaces the list on page 1 or appends to it on later
 * pages, then stops the matching spinner. The fragment registers with EventBus in onResume and
 * unregisters in onDestroy.
 */
package com.velveno.home.visit.institution.fragment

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
import com.velveno.date.ResultVisitList
import com.velveno.date.ResultVisitListData
import com.velveno.home.R
import com.velveno.home.dialog.TopSelectDialog
import com.velveno.home.visit.institution.adapter.InstitutionCancelAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InstitutionCancelFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_institution_cancel
    private val adapter by lazy { InstitutionCancelAdapter() }
    /**
     * Sent unchanged on every request; nothing in this class reassigns it.
     */
    private var completionState = 2
    /**
     * -1 means no source filter, and getData then leaves visitSource out of the query.
     */
    internal var visitSource = -1 //来源
    /**
     * 1-based page number; 1 makes upDataUI replace the list, any higher value makes it append.
     */
    private var current = 1
    private var pageSize = 10
    /**
     * An empty beginTime or endTime means no bound on that side, and getData omits that parameter.
     */
    private var beginTime = ""
    private var endTime = ""

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = adapter
        // A tapped row's visitId is passed in a Bundle to the details route.
        adapter.setOnclckListener {
            val bundle = Bundle()
            bundle.putInt("visitId", it.visitId)
            ARouter.getInstance().build("/details_visit1/activity")
                .with(bundle)
                .navigation()
        }

        requireView().findViewById<TextView>(R.id.tv_select_all)
            .setOnClickListener {
                // The dialog receives the current visitSource, and the chosen position is written
                // back below.
                val customPopup = TopSelectDialog(requireActivity(), visitSource)
                customPopup.setOnClickPosition(object : TopSelectDialog.setOnClickPosition {
                    override fun onClickNotion(typeName: String, position: Int) {
                        customPopup.dismiss()
                        requireView().findViewById<TextView>(R.id.tv_select_all)
                            .text = typeName
                        // The dialog position is used directly as the visitSource query value.
                        visitSource = position
                        // Each new filter goes back to page 1 so the result replaces the list
                        // instead of being appended to the old one.
                        current = 1
                        getData()
                    }
                })
                XPopup.Builder(context)
                    .atView(view?.findViewById(R.id.tv_select_all))
                    .asCustom(customPopup)
                    .show()
            }

        requireView().findViewById<TextView>(R.id.tv_all_day)
            .setOnClickListener {
                // The three tabs act as one choice: the clicked tab gets the pressed background
                // and the other two get the default.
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

        requireView().findViewById<TextView>(R.id.tv_month_day)
            .setOnClickListener {
                requireView().findViewById<TextView>(R.id.tv_all_day)
                    .setBackgroundResource(R.drawable.share_select_week_default)
                requireView().findViewById<TextView>(R.id.tv_month_day)
                    .setBackgroundResource(R.drawable.share_select_week_press)
                requireView().findViewById<TextView>(R.id.tv_week_day)
                    .setBackgroundResource(R.drawable.share_select_week_default)
                // The month tab limits results to the span from TimeUtils' month start to month
                // end; the week tab below does the same with week bounds.
                beginTime = TimeUtils.getTimesMonthmorning()
                endTime = TimeUtils.getTimesMonthnight()
                current = 1
                getData()
            }

        requireView().findViewById<TextView>(R.id.tv_week_day)
            .setOnClickListener {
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
        // First load runs after all listeners are in place, using the default filters.
        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            current = 1
            getData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page advances before the fetch; the catch block in getData steps it back if the
            // request throws.
            current++
            getData()
        }
    }

    fun getData() {
        scopeNetLife {
            // Example: current 2, pageSize 10, visitSource 1 and no time window give
            // "/tgsAPI/visit/list?current=2&pageSize=10&completionState=2&visitSource=1".
            val sb = StringBuilder("/tgsAPI/visit/list?current=$current&pageSize=$pageSize&completionState=$completionState")
            if (visitSource != -1) {
                sb.append("&visitSource=$visitSource")
            }

            if (!TextUtils.isEmpty(beginTime)) {
                sb.append("&beginTime=$beginTime")
            }

            if (!TextUtils.isEmpty(endTime)) {
                sb.append("&endTime=$endTime")
            }

            // await suspends inside the lifecycle-bound scope until the response is parsed into
            // ResultVisitList, sending getVariable() as the Authorization header.
            val list = Get<ResultVisitList>(sb.toString()) {
                addHeader(
                    "Authorization",
                    getVariable()
                )
            }.await()

            // Only code 200 reaches upDataUI. Any other code shows the server message and stops
            // both spinners, leaving current as it was.
            if (list.code == 200) {
                val data = list.data
                upDataUI(data)
            } else {
                ToastUtils.showShort(list.msg)
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.finishLoadMore()
            }
        }.catch {
            // Rolling back means a failed load-more retries the same page next time, while a
            // failed page 1 stays at 1. The view?. calls skip the spinner updates when the view is
            // already gone.
            if (current > 1) current--
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                ?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                ?.finishLoadMore()
        }
    }

    /**
     * Resets the time window to "all" and reloads page 1 but keeps the chosen visitSource.
     */
    fun refreshList() {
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

    fun upDataUI(data: List<ResultVisitListData>?) {
        // Page 1 with no rows shows empty_view and hides the list. Otherwise it shows the list and
        // swaps in the new rows.
        if (current == 1) {
            if (data == null || data.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.VISIBLE
                // A short first page is also the last one, e.g. 7 rows with pageSize 10 turns off
                // load-more, and a full one turns it back on.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.setNoMoreData(data.size < pageSize)
                // The cast requires the response list to be an ArrayList.
                adapter.updateList(data as ArrayList<ResultVisitListData>)
            }
            // Runs in both the empty and non-empty case, after updateList.
            adapter.notifyDataSetChanged()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        } else {
            // Later pages stop load-more on a short page, e.g. 4 rows with pageSize 10. Those rows
            // are still appended below.
            if (data == null || data.isEmpty() || data.size < pageSize) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.setNoMoreData(true)
            }
            if (data != null) {
                adapter.loadMore(data as ArrayList<ResultVisitListData>)
            }
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        // Only type 0 messages trigger a reload, and only while a view exists, because refreshList
        // calls requireView, which throws without one.
        if (message.type == 0 && view != null) {
            refreshList()
        }
    }

    /**
     * Each time the fragment becomes visible it reloads page 1 with whatever filters are set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            current = 1
            getData()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }


    override fun onResume() {
        super.onResume()
        // onResume runs on every resume, and EventBus throws when an already registered subscriber
        // registers again, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onResume, so the destroyed fragment no longer receives
        // PostVisitMsg.
        EventBus.getDefault().unregister(this)
    }
}
