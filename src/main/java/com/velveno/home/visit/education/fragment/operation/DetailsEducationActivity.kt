/*
 * Shows the details of one education record. initView reads the record id from the intent and
 * calls getData. getData requests the record with an Authorization header taken from
 * getVariable(). On success it fills the adapter with a header view for the record, one row per
 * fileVos entry, and a footer. On failure it only shows the server message as a short toast.
 */
package com.velveno.home.visit.education.fragment.operation

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.date.ResultEductionDetails
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import com.velveno.home.view.FooterView
import com.velveno.home.visit.education.adapter.DetailsEducationAdapter
import com.velveno.home.visit.education.itemview.DetailsEducationItemView

@Route(path = "/details_education/activity")
class DetailsEducationActivity : BaseActivity() {
    val adapter: DetailsEducationAdapter by lazy { DetailsEducationAdapter() }
    private var educationId: Int? = null

    override fun getLayoutId() = R.layout.activity_details_education

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        //点击事件
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        //初始化参数
        findViewById<RecyclerView>(R.id.fileRecycler).isFocusable=false
        findViewById<RecyclerView>(R.id.fileRecycler).adapter=adapter
        // getIntExtra returns 0 when the extra is absent, so educationId is never null here and a
        // missing id requests record 0.
        educationId = intent.getIntExtra("educationId", 0)

        //获取数据
        getData(educationId)
    }


    //获取数据
    fun getData(educationId: Int?) {
        // scopeNetLife ties the request to this activity's lifecycle, so it is cancelled when the
        // activity is destroyed.
        scopeNetLife {
            //获取数据
            var details =
                Get<ResultEductionDetails>("/tgsAPI/education/view/$educationId"){
                    addHeader("Authorization",getVariable())
                }.await()
            if (details.success) {
                var data = details.data
                // The header view is built even when data is null, so in that case it is added
                // without being filled.
                var detailsEducationItemView = DetailsEducationItemView(this@DetailsEducationActivity)

                if (data!=null) {
                    detailsEducationItemView.setData(data)
                }

                adapter.addHeaderView(detailsEducationItemView)
                // When data is null or fileVos is not an ArrayList, an empty list is added and
                // only the header and footer show.
                adapter.addData(data?.fileVos as? ArrayList<FileVos> ?: ArrayList())

                // Every getData call adds another header and footer, so calling it again would
                // stack duplicates above and below the rows.
                adapter.addFooterView(FooterView(this@DetailsEducationActivity));
            } else {
                ToastUtils.showShort(details.msg)
            }
        }
    }
}
