/*
 * Shows a paged list of tasks with completion state 0 fetched from the server, with
 * pull-to-refresh and load-more. The fields current and type hold the page and filter for every
 * request. Refresh, the "autoRefresh" LiveDataBus channel and PostVisitMsg events reset to page 1,
 * while load-more moves to the next page. Tapping an item opens an edit screen through ARouter,
 * chosen by the item's type. Failed requests step the page back, and authentication failures post
 * to the "exit_app" channel.
 */
package com.velveno.home.task

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultTaskList
import com.velveno.date.ResultTaskListData
import com.velveno.home.R
import com.velveno.home.task.adapter.TaskIngAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskIngFragment : BaseFragment() {

    private var completionState = 0
    /**
     * -1 means no type filter: getData() only appends a type parameter when this differs from -1.
     */
    private var type=-1
    private var current = 1
    private var pageSize = 20
    override fun getLayoutId(): Int =R.layout.fragment_task_ing

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnclckListener {
            val bundle = Bundle()
            var routerPath = ""
            // The item type picks the route and the bundle key for the item's visitId: 0 visit
            // (with visitSource, defaulting to 0), 1 education, 2 meeting, 3 AEFI.
            when (it.type) {
                0 -> {
                    it.visitId?.let { it1 -> bundle.putInt("visitId", it1) }
                    it.visitId?.let { it1 -> bundle.putInt("visitId", it1) }
                    bundle.putInt("visitSource", it.visitSource ?: 0)
                    routerPath = "/edit_visit_data/activity"
                }
                1 -> {
                    it.visitId?.let { it1 -> bundle.putInt("educationId", it1) }
                    routerPath = "/edit_education/activity"
                }
                2 -> {
                    it.visitId?.let { it1 -> bundle.putInt("meetingId", it1) }
                    routerPath = "/edit_meeting/activity"
                }
                3 -> {
                    // This screen gets the id as a Long under the key "id", unlike the Int keys in
                    // the other branches.
                    it.visitId?.let { it1 -> bundle.putLong("id", it1.toLong()) }
                    routerPath = "/add_aefi/activity"
                }
            }
            ARouter.getInstance().build(routerPath).with(bundle).navigation()
        }
        // The first load uses the defaults: page 1 and no type filter.
        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            current = 1
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            current += 1
            getData()
        }
        // The observer is bound to the fragment's lifecycle, so any post to "autoRefresh" reloads
        // from page 1 while the fragment is active.
        LiveDataBus.get().getChannel("autoRefresh").observe(this) {
            current = 1
            getData()
        }
    }

    /**
     * Lets a caller set the type filter and page, then fetch. The filter stays in place for later
     * refreshes and load-more calls.
     */
    fun getData(type:Int,current:Int){
        this.type=type
        this.current=current
        getData()
    }

    fun getData(){
        // Example: with current=2, pageSize=20 and type=1, the URL is
        // /tgsAPI/task/list?current=2&pageSize=20&completionState=0&type=1.
        var url= "/tgsAPI/task/list?" +
                "current=$current&" +
                "pageSize=$pageSize&" +
                "completionState=$completionState"
        if (type!=-1){
            url="$url&type=$type"
        }
        scopeNetLife {
            val result: String = Get<String>(url) {
                addHeader("Authorization", getVariable())
            }.await()
            val resultBean: ResultTaskList = GsonUtils.fromJson(result, ResultTaskList::class.java)

            if (resultBean.code == 200) {
                val resultBeanList = resultBean.data

                // Page 1 replaces the adapter's data and toggles the empty view. Later pages are
                // appended.
                if (current==1) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    if (null != resultBeanList && resultBeanList.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.empty_view)
                            .visibility = View.GONE
                        adapter.refreshData(resultBeanList as ArrayList<ResultTaskListData>)
                    } else {
                        adapter.refreshData(ArrayList<ResultTaskListData>())
                        requireView().findViewById<LinearLayout>(R.id.empty_view)
                            .visibility = View.VISIBLE
                    }
                }else{
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    if (resultBeanList==null||resultBeanList.isEmpty()){
                        // An empty later page tells the refresh layout that there is nothing more
                        // to load.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
                    } else {
                        adapter.loadMore(resultBeanList as ArrayList<ResultTaskListData>)
                    }
                }

            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // Steps the page back so the next load-more asks for the same page again. For
                // example, if page 3 fails, current becomes 2, and the next load-more requests
                // page 3.
                if (current > 1) current -= 1
                // A message containing either of these two authentication-failure phrases sets
                // "exit_app" to true.
                if (resultBean.msg?.contains("认证失败") == true || resultBean.msg?.contains(
                        "登录状态已过期"
                    ) == true
                ) {
                    LiveDataBus.get().getChannel("exit_app").value = true
                }
                T.showShort(resultBean.msg)
            }
        }.catch {
            Utils.showError(it)
            if (current > 1) current -= 1
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
    }


    /**
     * Created on first use, which is the assignment in initView.
     */
    private val adapter: TaskIngAdapter by lazy { TaskIngAdapter() }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        // Only messages with type 0 trigger a reload from page 1.
        if (message.type == 0) {
            current=1
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume can run many times, so the check keeps the fragment from registering twice. It
        // is unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
