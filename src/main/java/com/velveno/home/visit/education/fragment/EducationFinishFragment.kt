/*
 * Shows a paged, pull-to-refresh list of education records, always requested with completionState
 * 1 and optionally narrowed by source and by a month or week time range. The filter views, the
 * refresh gesture and the load-more gesture each update the shared fields educationSource,
 * beginTime, endTime and current, then call getData. getData builds the query from those fields,
 * fetches one page, and either replaces the adapter's rows (page 1) or appends to them (later
 * pages). A PostVisitMsg of type 0 from EventBus resets the time filter to all and reloads page 1;
 * registration happens in onResume and is released in onDestroy.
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
import com.velveno.date.ResultEducationList
import com.velveno.date.ResultEducationListData
import com.velveno.home.R
import com.velveno.home.dialog.TopEduMeetSelectDialog
import com.velveno.home.visit.education.adapter.EducationFinishAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EducationFinishFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_education_finish
    private val adapter by lazy { EducationFinishAdapter() }

    override fun initView() {

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Tapping a row opens the detail route and passes that row's educationId under the key
        // "educationId".
        adapter.setOnclckListener {
            var bundle = Bundle()
            bundle.putInt("educationId", it.educationId)
            ARouter.getInstance().build("/details_education/activity")
                .with(bundle)
                .navigation()

        }
        requireView().findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            // The dialog is built with the current educationSource. Picking an entry puts its name
            // on the label, stores its position as the new source and reloads from page 1.
            val dialog = TopEduMeetSelectDialog(requireActivity(), educationSource)
            dialog.setOnClickPosition(object : TopEduMeetSelectDialog.setOnClickPosition {
                override fun onClickNotion(typeName: String, position: Int) {
                    dialog.dismiss()
                    requireView().findViewById<TextView>(R.id.tv_select_all).text = typeName
                    educationSource = position
                    current = 1
                    getData()
                }

            })
            // The popup is anchored under the same label that opened it.
            XPopup.Builder(context).atView(view?.findViewById<TextView>(R.id.tv_select_all)).asCustom(
                dialog
            ).show()

        }

        // The three time tabs act as one choice: each marks itself pressed, resets the other two
        // and reloads page 1. All clears both times, so getData leaves them out of the query.
        requireView().findViewById<TextView>(R.id.tv_all_day).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_press)
            requireView().findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""
            endTime = ""
            current = 1
            getData()
        }
        requireView().findViewById<TextView>(R.id.tv_month_day).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_press)
            requireView().findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_default)
            // Month and week bounds come from TimeUtils and are sent into the URL unchanged.
            beginTime = TimeUtils.getTimesMonthmorning()
            endTime = TimeUtils.getTimesMonthnight()
            current = 1
            getData()
        }
        requireView().findViewById<TextView>(R.id.tv_week_day).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_press)
            beginTime = TimeUtils.getTimesWeekmorning()
            endTime = TimeUtils.getTimesWeeknight()
            current = 1
            getData()
        }
        // The first load runs once the view is set up, before the refresh listeners are attached.
        getData()


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                current = 1
                getData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // The page counter is advanced before the fetch. If the server reports an error,
                // getData moves it back.
                current++
                getData()
            }
    }

    /**
     * Sent on every request and never changed here.
     */
    private var completionState: Int = 1
    private var pageSize = 10
    /**
     * -1 means no source filter, and the parameter is then left out of the URL.
     */
    var educationSource = -1
    private var beginTime = ""
    private var endTime = ""
    /**
     * 1-based page number. Page 1 replaces the list, and any higher page appends to it.
     */
    var current = 1
    fun getData() {
        // Snapshot of the page this call asked for, kept so the response can be checked against
        // current when it returns.
        val page = current
        scopeNetLife {
            var url =
                "/tgsAPI/education/list?current=${current}&pageSize=${pageSize}&completionState=${completionState}"
            // Each optional filter is added only when set, so an empty time or a source of -1
            // leaves the parameter off.
            if (educationSource != -1) {
                url += "&educationSource=${educationSource}"
            }
            if (!TextUtils.isEmpty(beginTime)) {
                url += "&beginTime=${beginTime}"
            }
            if (!TextUtils.isEmpty(endTime)) {
                url += "&endTime=${endTime}"
            }
            val data = Get<ResultEducationList>(url) {
                // The Authorization header carries whatever getVariable() returns.
                addHeader("Authorization", getVariable())
            }
            val result = data.await()
            // A load-more response is dropped if current has moved on meanwhile. For example, page
            // 3 is requested, then a pull-to-refresh sets current to 1: the page-3 result is
            // ignored and only the load-more spinner is closed. Page-1 responses are never dropped
            // here.
            if (page > 1 && page != current) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                return@scopeNetLife
            }
            // Only code 200 counts as success. Any other code shows the server message instead.
            if (result.code == 200) {
                val list = result.data
                if (page == 1) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    if (null != list && list.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.empty_view).visibility =
                            View.GONE
                        // A first page shorter than 10 items is the last page, so load-more is
                        // switched off, and a full one switches it back on. The 10 matches pageSize.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            ?.setNoMoreData(list.size < 10)
                        adapter.refreshData(list as ArrayList<ResultEducationListData>)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.empty_view).visibility =
                            View.VISIBLE
                        adapter.refreshData(ArrayList())
                    }
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    // A later page that is null, empty or shorter than 10 rows marks the end of
                    // the list.
                    if (null == list || list.isEmpty() || list.size < 10)
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            ?.setNoMoreData(true)
                    adapter.loadMore(list)
                }
            } else {
                ToastUtils.showShort(result.msg) // 提示错误信息
                // The failed page is rolled back so the next load-more asks for it again. For
                // example, a failure while current is 3 leaves current at 2.
                if (page > 1) current--
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            }
        }.catch {
            // On a thrown error, both spinners close and load-more is turned off. current keeps
            // its value, so a failed load-more is not rolled back.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                ?.finishLoadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                ?.setNoMoreData(true)
        }
    }
    /**
     * Delivered on the main thread. The view check skips the reload when the fragment has no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        if (message.type == 0 && view != null) {
            requireView().findViewById<TextView>(R.id.tv_all_day).setBackgroundResource(R.drawable.share_select_week_press)
            requireView().findViewById<TextView>(R.id.tv_month_day).setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_week_day).setBackgroundResource(R.drawable.share_select_week_default)
            beginTime = ""
            endTime = ""
            current = 1
            getData()
        }
    }


    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the fragment. EventBus throws if an object registers
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only in onDestroy means events still arrive while the fragment is paused
        // or its view is gone.
        EventBus.getDefault().unregister(this)
    }
}
