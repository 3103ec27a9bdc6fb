package com.velveno.home.task

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultTaskList
import com.velveno.date.ResultTaskListData
import com.velveno.home.R
import com.velveno.home.task.adapter.TaskFinishAdapter
import kotlinx.android.synthetic.main.fragment_task_finish.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class TaskFinishFragment : BaseFragment() {
    private val adapter: TaskFinishAdapter by lazy { TaskFinishAdapter() }
    private var completionState = 1
    private var type = -1
    private var current = 1
    private var pageSize = 10

    override fun initView() {
        recyclerView.adapter = adapter
        adapter.setOnclckListener {
            val bundle = Bundle()
            // Any type other than 0 to 3 keeps this AEFI route and sends an empty bundle.
            var routePath = "/details_aefi/activity"
            when (it.type) {
                0 -> {
                    routePath = "/details_visit/activity"
//                    visit
                    it.visitId?.let { id -> bundle.putInt("visitId", id) }
                }

                1 -> {
//                    EDUCATION
                    routePath = "/details_education/activity"
                    it.visitId?.let { id -> bundle.putInt("educationId", id) }
                }

                2 -> {
//                    MEETING
                    routePath = "/details_meeting/activity"
                    it.visitId?.let { id -> bundle.putInt("meetingId", id) }
                }

                3 -> {
//                    AEFI
                    routePath = "/details_aefi/activity"
                    // The AEFI screen reads visitId as a Long under "id"; the other screens take
                    // an Int under their own key.
                    it.visitId?.let { id -> bundle.putLong("id", id.toLong()) }

                }
            }
            ARouter.getInstance().build(routePath).with(bundle).navigation()
        }
        getData()
        refreshLayout.setOnRefreshListener {
            // Back to the first page so the result replaces the list.
            current = 1

            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            current += 1
            getData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_finish
    }

    /**
     * A type of -1 leaves the type filter out of the query.
     */
    fun getData(type: Int, current: Int) {
        this.type = type
        this.current = current
        getData()
    }

    fun getData() {
        scopeNetLife {
            // For example, current 2 and type 0 give
            // ...current=2&pageSize=10&completionState=1&type=0.
            var tempUrl = "/tgsAPI/task/list?current=$current&pageSize=$pageSize&completionState=$completionState"
            if (type != -1) {
                tempUrl += "&type=$type"
            }

            val result = async(Dispatchers.IO + SupervisorJob()) {
                Get<ResultTaskList>(tempUrl) {
                    addHeader("Authorization", getVariable())
                }
            }.await().await()
            if (result.code == 200) {
                val list = result.data

                // Page 1 replaces the list and toggles the empty view; later pages append, and an
                // empty later page turns off load-more.
                if (current == 1) {
                    refreshLayout?.finishRefresh()
                    if (list.isNullOrEmpty()) {
                        empty_view.visibility = View.VISIBLE
                        adapter.refreshData(ArrayList())
                    } else {
                        empty_view.visibility = View.GONE
                        adapter.refreshData(list as ArrayList<ResultTaskListData>)
                    }
                } else {
                    refreshLayout?.finishLoadMore()
                    if (list.isNullOrEmpty()) {
                        refreshLayout?.setNoMoreData(true)
                    } else {
                        adapter.loadMore(list as ArrayList<ResultTaskListData>)
                    }
                }
            } else {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (current > 1) current -= 1
                T.showShort(result.msg)
            }
        }.catch {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            if (current > 1) current -= 1
            T.showShort(it.message ?: it.toString())
        }
    }
}
