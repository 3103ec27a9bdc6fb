/*
 * Shows a paged list of finished tasks from the server, with pull-to-refresh, load-more and an
 * optional type filter, and opens a detail screen chosen by item type when a row is tapped.
 * initView wires the adapter, click routing and refresh listeners, then loads the first page. The
 * page counter is shared state: refresh resets it to 1, load-more raises it before the request,
 * and any failed load lowers it again so the next attempt asks for the same page.
 */
package com.velveno.home.tasknew

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.bean.ResultTaskBeanList
import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.home.R
import com.velveno.home.tasknew.adapter.TaskFinishNewAdapter
import kotlinx.android.synthetic.main.fragment_task_finish.*

class TaskFinishNewFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_task_finish

    // A value of -1 leaves the type parameter out of the request, so all types are listed.
    private var type = -1 //拜访/接种/会议/教育
    // This value is sent unchanged with every request.
    private var completionState = 1
    private var current = 1
    private var pageSize = 10

    override fun initView() {
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, i ->
            val data = adapter.getItem(i)
            val bundle = Bundle()
            // This is the default route, kept for any itemType other than 0, 1 or 2.
            var path = "/details_aefi/activity"
            when (data.itemType) {
                0 -> {
                    path = "/details_visit1/activity"
                    // With a null visitId the screen still opens, but with an empty bundle.
                    data.visitId?. let { bundle.putInt("visitId", it)}
                }
                1 -> {
                    path = "/details_education/activity"
                    data.visitId?. let {
                        bundle.putInt("educationId", it)
                    }
                }

                2 -> {
                    path = "/details_meeting/activity"
                    data.visitId?. let {
                        bundle.putInt("meetingId", it)
                    }


                }
                // Type 3 keeps the default route and passes the id as a Long under "id", unlike
                // the Int extras of the other types.
                3 -> { data.visitId?. let { bundle.putLong("id", it.toLong()) }}
            }
            ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation()
        }


       // Loads with the current field values, page 1 and no type filter unless they were changed
       // earlier.
       getData()

        refreshLayout.setOnRefreshListener {
            current = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            current += 1
            getData()
        }
    }

    // Lets a caller set the type filter and page, then reload with them.
    fun getData(type: Int, current: Int) {
        this.type = type
        this.current = current
        getData()
    }

    fun getData() {

        scopeNetLife {

            var url =
                "/tgsAPI/task/list?current=$current&pageSize=$pageSize&completionState=$completionState"

            // For example, type 2 on page 3 gives current=3&pageSize=10&completionState=1&type=2.
            if (type != -1) {
                url += "&type=" + type
            }

            val s = Get<String>(url) {
                addHeader("Authorization", getVariable())
            }.await()

            val bean = GsonUtils.fromJson<ResultTaskBeanList>(
                s,
                ResultTaskBeanList::class.java
            )

            // Both indicators are stopped because the code does not track whether a refresh or a
            // load-more started the request.
            if (bean.code != 200) {
                T.showShort(bean.msg)
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                if (current > 1) current -= 1
                return@scopeNetLife
            }

            val data = bean.data

            // Page 1 replaces the list and toggles the empty view, and later pages are appended
            // instead.
            if (current == 1) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                if (data.isNullOrEmpty()) {
                    empty_view.visibility = View.VISIBLE
                    adapter.replaceData(arrayListOf<ResultTaskListBeanData>())
                } else {
                    empty_view.visibility = View.GONE
                    adapter.replaceData(data as ArrayList<ResultTaskListBeanData>)
                }
            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                if (data.isNullOrEmpty()) {
                    // An empty later page marks the end, so load-more stops firing.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.setNoMoreData(true)
                } else {
                    adapter.addData(data as ArrayList<ResultTaskListBeanData>)
                }
            }


        }.catch {
            // Network and parse errors get the same page rollback and indicator reset as a non-200
            // code.
            Utils.showError(it)
            if (current > 1) current -= 1
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }


    }

    // Created on first access in initView, starting with an empty list.
    private val adapter by lazy {
        TaskFinishNewAdapter(arrayListOf())
    }


}
