/*
 * Shows the details of one meeting as a scrolling list. On start it styles the status and
 * navigation bars, wires the back button, attaches the adapter, reads the meeting id from the
 * launching intent and then loads the details. The fetched record fills a header view with the
 * meeting summary, and its attachment groups become the adapter's rows.
 */
package com.velveno.home.visit.meeting.fragment.operation

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.ResultMeetingDetails
import com.velveno.home.R
import com.velveno.home.visit.meeting.adapter.DetailAdapter
import com.velveno.home.visit.meeting.itemview.EnclosureMeetingTopView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class MeetingActivity: BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_meeting1
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = detailAdapter
        // If the extra is missing this gives 0, and the request then goes to the path ending in 0.
        meetingId = intent.getIntExtra("meetingId", 0)
        getDetailsData()
    }

    /**
     * This is set in initView before getDetailsData runs, and that order puts the id into the
     * request path.
     */
    private var meetingId: Int? = null

    private val detailAdapter: DetailAdapter by lazy {
        DetailAdapter(this)
    }

    // 获取会议详情数据
    fun getDetailsData() {
        scopeDialog {
            val result = async(Dispatchers.IO + SupervisorJob()) {
                Get<ResultMeetingDetails>("/tgsAPI/conference/$meetingId"){
                    // The Authorization header value comes from getVariable.
                    addHeader("Authorization", getVariable())
                }.await()
            }.await()
            if (result.success) {
                val data = result.data
                val dataList = mutableListOf<ResultFileEnclosureData>()
                data?.fileVos?.forEach {
                    // Groups whose own fileVos is null or empty are dropped; for example, three
                    // groups with one empty list leave two rows.
                    if(!it.fileVos.isNullOrEmpty()) dataList.add(it)
                }
                detailAdapter.replaceData(dataList)
                detailAdapter.addHeaderView(EnclosureMeetingTopView(this@MeetingActivity).apply {
                    setData(data)
                })
                // This returns the list to its top after the rows and header change.
                findViewById<RecyclerView>(R.id.recyclerView).scrollTo(0, 0)
            } else {
                // On failure the list stays as it was, and only the server's message is shown.
                ToastUtils.showShort(result.msg)
            }
        }
    }
}
