/*
 * Shows a paged, pull-to-refresh list of tasks from the task list endpoint and opens an editor
 * screen chosen by the item type when a row is tapped. initView wires the adapter, the click
 * routing and the refresh and load-more listeners, then starts the first load. A refresh gesture,
 * the autoRefresh channel and a type-0 PostVisitMsg event each reset the page to 1 before calling
 * getData. getData builds its query from the shared type, current, pageSize and completionState
 * fields, so callers set those first. Page 1 replaces the list, later pages append, and a failed
 * load-more rolls the page back so the next attempt requests the same page again.
 */
package com.velveno.home.tasknew

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.bean.ResultTaskBeanList
import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.home.R
import com.velveno.home.tasknew.adapter.TaskIngNewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskIngNewFragment: BaseFragment() {

    /**
     * -1 means no type filter; only getData(type, current) changes it.
     */
    private var type:Int = -1
    /**
     * 1-based page number shared by the listeners and getData.
     */
    private var current = 1
    private var pageSize = 20
    private var completionState = 0

    private val adapter:TaskIngNewAdapter by lazy {
        TaskIngNewAdapter(arrayListOf())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_ing
    }

    override fun initView() {

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            var item = adapter.getItem(position) as ResultTaskListBeanData
            var bundle = Bundle()
            var patch = ""
            // The target route depends on itemType, and so does the key visitId is sent under; for
            // example, itemType 3 sends it as a Long "id" to /add_aefi/activity. Any other
            // itemType leaves patch empty.
            when(item.itemType){
                0-> {
                    item.visitId?.let { bundle.putInt("visitId", it) }
                    item.visitId?.let { bundle.putInt("visitId", it) }
                    bundle.putInt("visitSource", item.visitSource?:0)
                    patch = "/edit_visit_data/activity"
                }
                1->{
                    item.visitId?.let { bundle.putInt("educationId", it) }
                    patch = "/edit_education/activity"
                }
                2->{
                    item.visitId?.let { bundle.putInt("meetingId", it) }
                    patch = "/edit_meeting/activity"
                }
                3->{
                    item.visitId?.let { bundle.putLong("id", it.toLong()) }
                    patch = "/add_aefi/activity"
                }
            }
            ARouter.getInstance().build(patch).with(bundle).navigation()

        }

        getData()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Refreshing always restarts from page 1 so that replaceData runs.
            current = 1
            getData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page is advanced before loading; getData undoes this if the request fails.
            current += 1
            getData()
        }

        LiveDataBus.get().getChannel("autoRefresh").observe(this){
            current = 1
            getData()
        }

    }


    /**
     * Lets a caller set the type filter and page in one call before loading.
     */
    fun getData(type: Int ,current : Int) {
        this.type = type
        this.current = current
        getData()
    }


    fun getData() {

        scopeNetLife {

           // With current=2 and no type filter this becomes
           // "/tgsAPI/task/list?current=2&pageSize=20&completionState=0".
           var url = "/tgsAPI/task/list?current=$current&pageSize=$pageSize&completionState=$completionState"

            if (type != -1) {
                url += "&type=$type"
            }

            // The outer await yields the request's Deferred and the inner await yields the
            // response body as a String.
            var mList = async(Dispatchers.IO + SupervisorJob()) {
                Get<String>(url) {
                    addHeader("Authorization", getVariable())
                }
            }.await().await()
            var result = GsonUtils.fromJson(mList, ResultTaskBeanList::class.java)

            if (result.code == 200) {
                var mList = result.data
                // A null or empty first page shows the empty view and clears the list.
                if (current == 1) {//说明是刷新
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    if (mList.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                        adapter.replaceData(arrayListOf())
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                        adapter.replaceData(mList!!)
                    }
                } else {//说明是加载更多
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                    // An empty later page marks the end of the list, so no further load-more is
                    // offered.
                    if (mList.isNullOrEmpty()) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
                    } else {
                        adapter.addData(mList!!)
                    }

                }
            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // Keeps current pointing at the last page that loaded; page 1 never goes below 1.
                if (current > 1) current -= 1
                // When the message contains either of these login phrases, the exit_app channel is
                // signalled.
                if (result.msg?.contains("认证失败") == true || result.msg?.contains("登录状态已过期") == true) {
                    LiveDataBus.get().getChannel("exit_app").value = true
                }
                T.showShort(result.msg)
            }


        }.catch {
            // Network or parse errors take the same rollback and finish path as a non-200 code.
            it.apply {
                Utils.showError(this)
                if (current > 1) current -= 1
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        if (message.type == 0) {
            current = 1
            getData()
        }
    }

    override fun onResume() {
        super.onResume()


        // onResume runs on every resume, and EventBus throws if an already registered subscriber
        // registers again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the bus no longer delivers events to a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }


}
