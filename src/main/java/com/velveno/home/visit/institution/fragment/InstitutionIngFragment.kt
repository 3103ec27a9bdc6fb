/*
 * Shows a paged list of visits whose completionState is 0, fetched from /tgsAPI/visit/list in
 * pages of 10 and filtered by source and by date range. Every filter control and pull-to-refresh
 * sets current back to 1 and calls getData, while load-more raises current first. getData records
 * the page it asked for and compares it with current after the await, so it can drop stale
 * load-more results and undo a page advance that failed. An EventBus message of type 0 resets the
 * date filter and reloads; the fragment registers in onResume and unregisters in onDestroy.
 */
package com.velveno.home.visit.institution.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.date.ResultVisitList
import com.velveno.date.ResultVisitListData
import com.velveno.home.R
import com.velveno.home.dialog.TopSelectDialog
import com.velveno.home.visit.institution.adapter.InstitutionIngAdapter
import kotlinx.android.synthetic.main.fragment_institution_ing.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Name: visitApp
 * @PackageName: com.velveno.home.visit.institution.fragment
 * @Description: 进行中的回访
 */
class InstitutionIngFragment : BaseFragment() {

    /**
     * Always 0 here, and sent as completionState on every list request.
     */
    private var completionState = 0
    private val adapter: InstitutionIngAdapter by lazy { InstitutionIngAdapter() }
    /**
     * -1 means no source filter, so getData leaves the visitSource parameter out; otherwise it
     * holds the position picked in the dialog.
     */
    var visitSource = -1//来源
    /**
     * Page to request next; filter changes and refresh set it to 1, and load-more adds one before
     * fetching.
     */
    var current=1 //页码
    private var pageSize=10//每页显示数量
    /**
     * An empty string means no bound, and getData then omits beginTime or endTime from the URL.
     */
    private var beginTime=""
    private var endTime=""


    override fun getLayoutId(): Int {
        return R.layout.fragment_institution_ing
    }


    override fun initView() {
        recyclerView.adapter=adapter
        adapter.setOnclckListener {
            var bundle=Bundle()
            bundle.putInt("visitId",it.visitId)
             // A missing source is passed on as 0.
             bundle.putInt("visitSource",it.visitSource?:0)
             ARouter.getInstance().build("/edit_visit_data/activity").with(bundle).navigation()
        }

        //选择来源
       tv_select_all.setOnClickListener {
           val context: Context = requireActivity()
           val topSelectDialog= TopSelectDialog(context,visitSource)
           //设置选中事件
           topSelectDialog.setOnClickPosition(object :TopSelectDialog.setOnClickPosition{
               override fun onClickNotion(typeName: String, position: Int) {
                   topSelectDialog.dismiss()
                   tv_select_all.setText(typeName)
                   // The picked position becomes the source filter sent to the server, and the
                   // list restarts at page 1.
                   visitSource=position
                   current=1
                   getData()
               }

           })
           var xPopup= XPopup.Builder(getContext()).atView( tv_select_all)
           xPopup.asCustom(topSelectDialog).show()
       }

        //全天
        tv_all_day.setOnClickListener {
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_press)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
            // Clearing both bounds lets the request cover any date.
            beginTime=""
            endTime=""
            current=1
            getData()
        }
        //本月
        tv_month_day.setOnClickListener {
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_press)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
            // The TimeUtils strings go into the query string unchanged.
            beginTime=TimeUtils.getTimesMonthmorning()
            endTime=TimeUtils.getTimesMonthnight()
            current=1
            getData()
        }
        //一周内
        tv_week_day.setOnClickListener {
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_press)
            beginTime=TimeUtils.getTimesWeekmorning()
            endTime=TimeUtils.getTimesWeeknight()
            current=1
            getData()
        }
        // The first load runs once the adapter and listeners are set up.
        getData()

        refreshLayout.setOnRefreshListener {
            current=1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Advance before fetching; getData steps this back if the page fails.
            current++
            getData()
        }
    }

    /**
     *@Description: 获取回访中的数据
     */
    fun getData(){
        // Records the page this request is for, so it can be compared with current once the
        // response arrives.
        val page=current
        scopeNetLife {
            // For example, with visitSource 2, no date range and page 1, this builds
            // current=1&pageSize=10&completionState=0&visitSource=2.
            var url="/tgsAPI/visit/list?current=$current&pageSize=${pageSize}&completionState=$completionState"
            if (visitSource!=-1){
                url+="&visitSource=$visitSource"
            }
            if (!TextUtils.isEmpty(beginTime)){
                url+="&beginTime=$beginTime"
            }
            if (!TextUtils.isEmpty(endTime)){
                url+="&endTime=$endTime"
            }


            var resultVisitList:ResultVisitList=Get<ResultVisitList>(url){
                //添加单独请求头
                addHeader("Authorization", getVariable())
            }.await()

            // A load-more response whose page no longer equals current is dropped without touching
            // the adapter, for example after a refresh has set current back to 1.
            if (page>1&&page!=current){
                refreshLayout?.finishLoadMore()
                return@scopeNetLife
            }

            if (resultVisitList.code==200){
                var dataList=resultVisitList.data
                // Page 1 replaces the whole list, and later pages append to it.
                if(page==1){
                    refreshLayout?.finishRefresh()
                    if (dataList==null||dataList.isEmpty()){
                        empty_view.visibility= View.VISIBLE
                        adapter.refreshData(emptyList())

                    }else{
                        empty_view.visibility= View.GONE
                        // A page with fewer than 10 rows (the pageSize) is taken as the last one.
                        // For example, 7 rows on page 1 turns off load-more, and 10 turn it back on.
                        refreshLayout?.setNoMoreData(dataList.size<10)
                        adapter.refreshData(dataList as ArrayList<ResultVisitListData>)
                    }
                }else{
                    refreshLayout?.finishLoadMore()
                    // The same 10-row rule as page 1 applies: a short or empty page turns
                    // load-more off.
                    if (dataList==null||dataList.isEmpty()||dataList.size<10){
                        refreshLayout?.setNoMoreData( true)
                    }
                    adapter.loadMore(dataList as ArrayList<ResultVisitListData>)
                }

            }else{
                // Stale load-more responses already returned above, so here page>1 means page
                // equals current. Rolling back turns 3 into 2, and the next load-more asks for
                // page 3 again.
                ToastUtils.showShort(resultVisitList.msg)
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                if (page>1){
                    current--
                }
            }
        }.catch{
            Utils.showError(it)
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // After a thrown error, current is stepped back only if no newer request has changed
            // it.
            if (page>1&&page==current){
                current--
            }
        }
    }

     /**
     *@Description: 发起回访完成后需要刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: PostVisitMsg) {
        // Type 0 resets the range to all-day and reloads page 1 but keeps the source filter; the
        // view check skips this when the fragment has no view.
        if(message.type==0&&view!=null){
            tv_all_day.setBackgroundResource(R.drawable.share_select_week_press)
            tv_month_day.setBackgroundResource(R.drawable.share_select_week_default)
            tv_week_day.setBackgroundResource(R.drawable.share_select_week_default)
            beginTime=""
            endTime=""
            current=1
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the fragment resumes, and the check stops a second registration,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onResume, so posted messages stop reaching the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }


}
