/*
 * Shows a paged list of visits, always requested with completionState 1, and filtered by visit
 * source and by an all, this-month or this-week time range. Filter taps, pull-to-refresh,
 * load-more and an EventBus message all change the shared state (current, visitSource, beginTime,
 * endTime) and then call getData. getData builds the query from that state and either replaces or
 * appends the adapter's rows. It records the requested page first, so it can drop stale load-more
 * replies and roll back pages that fail. EventBus registration starts in onResume and ends in
 * onDestroy.
 */
package com.velveno.home.visit.institution.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.navigation.NavHostFragment
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultVisitList
import com.velveno.date.ResultVisitListData
import com.velveno.home.R
import com.velveno.home.dialog.TopSelectDialog
import com.velveno.home.visit.institution.adapter.InstitutionFinishAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InstitutionFinishFragment : BaseFragment() {

    private val adapter by lazy { InstitutionFinishAdapter() }
    /**
     * Sent on every request; nothing in this class changes it.
     */
    private var completionState = 1

    /**
     * -1 means no source filter, and getData then leaves the visitSource parameter out. It is also
     * passed to TopSelectDialog as the current selection.
     */
    var visitSource: Int = -1
    /**
     * 1-based page number: refresh paths reset it to 1, load-more increments it, and failed loads
     * decrement it again.
     */
    var current = 1
    /**
     * Also the end-of-data threshold: any page shorter than this turns off further load-more.
     */
    private var pageSize = 10

    /**
     * An empty string means no bound; getData only appends beginTime and endTime when they are
     * non-empty.
     */
    private var beginTime: String = ""
    private var endTime: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_institution_finish
    }

    private fun nav(): NavController {
        return NavHostFragment.findNavController(this)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // A row tap opens the detail route, passing the row's visitId in the bundle.
        adapter.setOnclckListener {
            val bundle = Bundle()
            bundle.putInt("visitId", it.visitId)
            ARouter.getInstance().build("/details_visit1/activity")
                .with(bundle).navigation()
        }

        //选择来源
        requireView().findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            val dialog = TopSelectDialog(requireActivity(), visitSource)
            dialog.setOnClickPosition(object : TopSelectDialog.setOnClickPosition {
                override fun onClickNotion(typeName: String, position: Int) {
                    dialog.dismiss()
                    requireView().findViewById<TextView>(R.id.tv_select_all).text = typeName
                    // The dialog's position becomes the source filter, and the list restarts from
                    // page 1.
                    visitSource = position
                    current = 1
                    getData()
                }

            })
            XPopup.Builder(context).atView(view?.findViewById(R.id.tv_select_all))
                .asCustom(dialog)
                .show()
        }

        //全部
        requireView().findViewById<TextView>(R.id.tv_all_day).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            requireView().findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_default)

            // Clearing both bounds removes the time parameters from the next query.
            beginTime = ""
            endTime = ""
            current = 1
            getData()
        }

        //本月
        requireView().findViewById<TextView>(R.id.tv_month_day).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_all_day)
                .setBackgroundResource(R.drawable.share_select_week_default)
            requireView().findViewById<TextView>(R.id.tv_month_day)
                .setBackgroundResource(R.drawable.share_select_week_press)
            requireView().findViewById<TextView>(R.id.tv_week_day)
                .setBackgroundResource(R.drawable.share_select_week_default)

            beginTime = TimeUtils.getTimesMonthmorning()
            endTime = TimeUtils.getTimesMonthnight()
            current = 1
            getData()
        }

        //本周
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
        // The first load runs with the defaults: page 1, no source filter and no time range.
        getData()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                current = 1
                getData()
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // The page advances before the fetch; getData rolls it back if the request fails.
                current++
                getData()
            }
    }

    fun getData() {
        // Captures the page this request is for, because current may change while the request is
        // in flight.
        val page = current
        scopeNetLife {
            var url =
                "/tgsAPI/visit/list?current=${current}&pageSize=${pageSize}&completionState=${completionState}"

            if (visitSource != -1) {
                url += "&visitSource=${visitSource}"
            }

            if (!TextUtils.isEmpty(beginTime)) {
                url += "&beginTime=${beginTime}"
            }

            if (!TextUtils.isEmpty(endTime)) {
                url += "&endTime=${endTime}"
            }

            val result = Get<ResultVisitList>(url) {
                addHeader("Authorization", getVariable())

            }.await()

            // Drops an outdated load-more reply. For example, if page 3 is pending and a refresh
            // resets current to 1, page 3's reply is ignored and only the load-more spinner is
            // closed. Page 1 replies are never dropped here.
            if (page > 1 && page != current) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                return@scopeNetLife
            }

            if (result.code == 200) {
                val list = result.data
                if (page == 1) {
                    //等于1代表刷新数据
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishRefresh()
                    // A null or empty first page shows the empty view and clears the adapter.
                    if (list.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.empty_view)
                            .visibility = View.VISIBLE
                        adapter.refreshData(emptyList())
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.empty_view)
                            .visibility = View.GONE
                        //如果集合数据小于10那么就展示没有更多数据
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            ?.setNoMoreData(list.size < pageSize)
                        // Replaces the whole list, since this is page 1.
                        adapter.refreshData(list as ArrayList<ResultVisitListData>)
                    }
                } else {
                    //不等于1代表加载更多数据
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.finishLoadMore()
                    // Marks the end of the list when the page is empty or short, e.g. 7 items
                    // against pageSize 10.
                    if (list.isNullOrEmpty() || list.size < pageSize) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            ?.setNoMoreData(true)
                    }
                    adapter.loadMore(list as ArrayList<ResultVisitListData>)
                }
            } else {
                // On a non-200 code the page is stepped back, so the next load-more asks for the
                // same page again. Both indicators are closed because either one may be running.
                if (page > 1) current--
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                ToastUtils.showShort(result.msg)
            }

        }.catch {
            // Rolls back only if current still equals the failed page, so a refresh that already
            // reset current to 1 is not undone.
            if (page > 1 && current == page) current--
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            ToastUtils.showShort(it.message ?: it.toString())
        }
    }

    /**
     * Delivered on the main thread. Only type 0 is handled, and it switches the filter back to all
     * time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        if (message.type == 0) {
            //全部
            view?.findViewById<TextView>(R.id.tv_all_day)
                ?.setBackgroundResource(R.drawable.share_select_week_press)
            view?.findViewById<TextView>(R.id.tv_month_day)
                ?.setBackgroundResource(R.drawable.share_select_week_default)
            view?.findViewById<TextView>(R.id.tv_week_day)
                ?.setBackgroundResource(R.drawable.share_select_week_default)

            beginTime = ""
            endTime = ""
            current = 1
            // Runs the fetch only while the fragment has a view. The reset filter state is kept
            // either way and is used by the next load.
            if (view != null) getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // The check prevents registering twice on repeated resumes, since unregistering happens
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
