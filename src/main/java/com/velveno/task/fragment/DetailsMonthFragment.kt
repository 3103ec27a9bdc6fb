/*
 * Shows task completion by month for the filters passed in: the SKU, province, city and CDC ids,
 * and the year. On loadData the summary endpoint is queried, and its data fills the month
 * histogram while a placeholder layout stays visible. Tapping a month bar stores that month's sort
 * value, fills the three count views and loads the first leaderboard page. Each load-more then
 * fetches the next page. The fields current, sort and pageSize are shared by the click handler,
 * the load-more listener and getListData, and both requests send the stored token as the
 * Authorization header.
 */
package com.velveno.task.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.widget.dialog.SweetAlertDialog
import com.velveno.task.R
import com.velveno.task.adapter.DetailsAdapter
import com.velveno.task.bean.DetailsListBean
import com.velveno.task.bean.DetailsTopBean
import com.velveno.task.bean.DetailsTopData
import com.velveno.task.utils.BaseFragment
import com.velveno.task.widget.MonthHistogramView
import kotlinx.android.synthetic.main.fragment_details_month.*
import kotlin.jvm.JvmStatic

//按月查看任务完成情况
class DetailsMonthFragment(
    var year: String? = null,
    var provinceIds: ArrayList<String> = arrayListOf(),
    var cityIds: ArrayList<String> = arrayListOf(),
    var cdcIds: ArrayList<String> = arrayListOf(), var skuId: Int = 0,
) : BaseFragment() {

    /**
     * Factory that passes every argument straight to the constructor, with the same order and
     * values.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            year: String?,
            provinceIds: ArrayList<String>,
            cityIds: ArrayList<String>,
            cdcIds: ArrayList<String>,
            skuId: Int,
        ) = DetailsMonthFragment(
            year,
            provinceIds,
            cityIds,
            cdcIds,
            skuId
        )
    }


    /**
     * Created on the first showLeading call and reused after that, so there is only one loading
     * dialog per fragment.
     */
    var sweetAlertDialog: SweetAlertDialog? = null
    val adapter by lazy {
        DetailsAdapter()
    }
    /**
     * Rows requested per page, sent as pageSize.
     */
    private var pageSize = 10
    /**
     * One-based page index: it is reset to 1 when a month is tapped and incremented on load-more.
     */
    private var current = 1
    /**
     * Sort value of the tapped month, sent as sort and shown as the month number in tvSelectName.
     */
    private var sort = 1
    /**
     * Delegated to SpUtils under the key "token" and read on each request for the Authorization
     * header.
     */
    var variable by SpUtils("token","")
        private set
    override fun getLayoutId() = R.layout.fragment_details_month

    override fun initView() {
        recyclerView.adapter = adapter
        recyclerView.isFocusable = false
        month_his_view.initView()
        month_his_view.setOnItemClickView(object :MonthHistogramView.OnItemClickView{
            override fun onClick(title: String, position: Int, bean: DetailsTopData) {
                // Going back to page 1 makes getListData replace the adapter's rows instead of
                // appending to the previous month's list.
                current = 1
                tvSelectName.text = "${year}年${bean.sort}月"
                sort = bean.sort
                // getTopData turns load-more off and a short last page sets no-more-data, so both
                // are reset before the new month's list loads.
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.setNoMoreData(false)
                // The unit is appended after the number, or nothing when the unit is empty.
                adapter.showTabTxt(requireContext(),tvCount1,"${bean.number}",""+(if(TextUtils.isEmpty(bean.unit)) ""
                else bean.unit))
                adapter.showTabTxt(requireContext(),tvCount2,"${bean.completedAmount}",""+(if(TextUtils.isEmpty(bean.unit)) ""
                else bean.unit))

                var completedRatioNum = bean.completedRatio
                // With a zero task count the ratio shows "-". Otherwise the ratio text is shown
                // only when it is non-empty and not the literal string "null": number 5 with ratio
                // "80%" shows "80%".
                if(bean.number == 0){
                    tvCount3.text = "-"
                }else if(!TextUtils.isEmpty(completedRatioNum) && !"null".equals(completedRatioNum)){
                    tvCount3.text = completedRatioNum.toString()
                }else{
                    tvCount3.text = "-"
                }
                getListData()
            }

        })
        // Pull-to-refresh is off, so lists change only by tapping a month or by load-more.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request. The finally block below steps it back if the request
            // fails.
            current++
            getListData()
        }
    }

    override fun loadData() {
        getTopData()
    }

    private fun getTopData() {
        var url =
            "/tgsAPI/orderTask/detail?type=1&skuId=$skuId"
        // Each id list is joined by stripping the brackets from List.toString: ["11","12"] becomes
        // "11, 12", with the comma and space kept.
        if (provinceIds.isNotEmpty()) {
            url += "&provinceIds=${
                provinceIds.toList().toString().replace("[", "").replace("]", "")
            }"
        }
        if (cityIds.isNotEmpty()) {
            url += "&cityIds=${
                cityIds.toList().toString().replace("[", "").replace("]", "")
            }"
        }
        if (cdcIds.isNotEmpty()) {
            url += "&cdcIds=${
                cdcIds.toList().toString().replace("[", "").replace("]", "")
            }"
        }
        // The year parameter is omitted when no year was given.
        if (year != null) {
            url += "&year=${year}"
        }
        scopeNetLife {
            val s = Get<String>(url) {
                addHeader("Authorization", variable)
            }
            val data = GsonUtils.fromJson(s.await(), DetailsTopBean::class.java).data
            month_his_view.setData(data)
            // Load-more stays off, and the placeholder stays shown, until a month is tapped.
            refreshLayout.setEnableLoadMore(false)
            ll_default.visibility = View.VISIBLE
            ll_content.visibility = View.GONE
        }
    }

    /**
     * Uses the same filters as getTopData, plus paging and the selected month's sort value.
     */
    private fun getListData() {
        var url =
            "/tgsAPI/orderTask/leaderboard?pageSize=$pageSize&current=$current&type=1&skuId=$skuId"
        if (provinceIds.isNotEmpty()) {
            url += "&provinceIds=${
                provinceIds.toList().toString().replace("[", "").replace("]", "")
            }"
        }
        if (cityIds.isNotEmpty()) {
            url += "&cityIds=${
                cityIds.toList().toString().replace("[", "").replace("]", "")
            }"
        }
        if (cdcIds.isNotEmpty()) {
            url += "&cdcIds=${
                cdcIds.toList().toString().replace("[", "").replace("]", "")
            }"
        }
        if (year != null) {
            url += "&year=${year}"
        }
        url += "&sort=$sort"
        // The dialog is hidden both after a successful response and in finally, so it is also
        // closed when the request fails.
        showLeading()
        scopeNetLife {
            val s = Get<String>(url) {
                addHeader("Authorization", variable)
            }
            val data = GsonUtils.fromJson(s.await(), DetailsListBean::class.java).data
            ll_default.visibility = View.GONE
            ll_content.visibility = View.VISIBLE
            hideLeading()
            // Page 1 replaces the list, and any later page is appended.
            if (current == 1) {
                if (data != null) {
                    if (!data.isEmpty()) {
                        adapter.replaceData(data)
                        adapter.removeAllFooterView()
                        // A page with fewer than 10 rows is treated as the last one. For example,
                        // 7 rows sets no-more-data and adds the end-of-list footer.
                        if (data.size < 10) {
                            refreshLayout.setNoMoreData(true)
                            adapter.removeAllFooterView()
                            val view = View.inflate(context, R.layout.recycleview_footer, null)
                            adapter.addFooterView(view)
                        }
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        tvEmpty.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    } else {
                        // A page 1 result with no rows shows tvEmpty in place of the list.
                        tvEmpty.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        refreshLayout.setNoMoreData(true)
                        adapter.removeAllFooterView()
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                    }

                } else {
                    tvEmpty.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.setNoMoreData(true)
                    adapter.removeAllFooterView()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            } else {
                // Later pages are appended, and a short page ends paging in the same way as on
                // page 1.
                adapter.addData(data)
                tvEmpty.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                if (data.size < 10) {
                    refreshLayout.setNoMoreData(true)
                    adapter.removeAllFooterView()
                    val view = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(view)
                }
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        }.finally {
            hideLeading()
            // A non-null it means the request failed. On a load-more page the index is stepped
            // back, so a failed page 3 leaves current at 2 and the next load-more asks for page 3
            // again.
            if (it != null && current > 1) current--
            refreshLayout.finishLoadMore()
        }
    }

    fun showLeading() {
        showLeading(requireActivity())
    }

    fun showLeading(activity: Activity) {
        // The dialog is built from the activity given on the first call only.
        if (null == sweetAlertDialog) sweetAlertDialog = SweetAlertDialog(activity)
        sweetAlertDialog?.show()
    }

    fun hideLeading() {
        // Nothing happens if the dialog was never shown.
        if (null != sweetAlertDialog) {
            sweetAlertDialog?.dismiss()
        }
    }


}
