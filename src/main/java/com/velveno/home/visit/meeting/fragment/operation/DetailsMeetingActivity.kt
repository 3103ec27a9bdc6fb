/*
 * Shows one meeting's details and its attached files. On start it styles the system bars, wires
 * the back button and the file list, reads the meeting id from the intent and fetches that meeting
 * with an Authorization header. On success a header view built from the meeting data goes above
 * the list, the file groups that hold at least one file fill the adapter, and a footer goes below;
 * on failure the server message is shown as a toast.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.ResultMeetingDetails
import com.velveno.home.R
import com.velveno.home.view.FooterView
import com.velveno.home.visit.meeting.adapter.DetailNewAdapter
import com.velveno.home.visit.meeting.itemview.EnclosureMeetingNewTopView

@Route(path = "/details_meeting/activity")
class DetailsMeetingActivity : BaseActivity() {

    private val detailAdapter: DetailNewAdapter by lazy { DetailNewAdapter(this) }
    private var meetingId: Int? = null
    override fun getLayoutId(): Int = R.layout.activity_details_meeting

    override fun initView(savedInstanceState: Bundle?) {
        initView()
    }

    fun initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white).init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.fileRecycler).isFocusable = false
        findViewById<RecyclerView>(R.id.fileRecycler).adapter = detailAdapter
        // A missing extra gives 0, and that 0 is still placed into the request path.
        meetingId = intent.getIntExtra("meetingId", 0)
        getDetailsData()
    }

    fun getDetailsData() {
        // The request runs in a scope bound to this activity's lifecycle.
        scopeNetLife {
            val result =
                Get<ResultMeetingDetails>("/tgsAPI/conference/${meetingId}") {
                    addHeader(
                        "Authorization",
                        getVariable()
                    )
                }.await()
            if (result.success) {
                val data = result.data
                val headView = EnclosureMeetingNewTopView(this@DetailsMeetingActivity)
                headView.setData(data)
                detailAdapter.addHeaderView(headView)
                val fileVos = ArrayList<ResultFileEnclosureData>()
                // keep only groups that actually contain files
                data?.fileVos?.forEach {
                    // For example, groups holding 3 files, 0 files and null files leave a list of
                    // just the first group.
                    if (it.fileVos != null && it.fileVos!!.isNotEmpty()) {
                        fileVos.add(it)
                    }
                }
                detailAdapter.replaceData(fileVos)
                val footView = FooterView(this@DetailsMeetingActivity)
                detailAdapter.addFooterView(footView)
            } else {
                // The header, list and footer are left untouched here, so the screen shows no
                // meeting content.
                ToastUtils.showShort(result.msg)
            }
        }
    }

}
