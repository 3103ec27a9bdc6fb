/*
 * Shows a one-year summary for a filter of province, city and cdc ids plus a SKU id. A header
 * request fills the chart and three count fields, and a paged leaderboard request fills the
 * RecyclerView. loadData starts the header request, and its finally block resets the page to 1 and
 * starts the list request whether the header call succeeded or failed. Load-more raises the page
 * number before fetching, and a failed page request steps it back. Both requests build the same
 * filter query, send the stored token as the Authorization header, and share one loading dialog.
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
import com.velveno.task.utils.BaseFragment
import kotlinx.android.synthetic.main.fragment_details_summary.*

class DetailsSummaryFragment(year: String? = null, provinceIds:ArrayList<String> = arrayListOf(), cityIds:ArrayList<String> = arrayListOf(), cdcIds:ArrayList<String> = arrayListOf(),skuId:Int = 0) :BaseFragment() {

    // Created on the first showLeading call and reused for every later request.
    var sweetAlertDialog: SweetAlertDialog? = null
    var year: String? = year
    // Each id list is sent as one comma-joined query value, and an empty list leaves its parameter
    // out of the URL.
    var provinceIds:ArrayList<String> = provinceIds
    var cityIds:ArrayList<String> = cityIds
    var cdcIds:ArrayList<String> = cdcIds
    var skuId:Int= skuId

    override fun getLayoutId(): Int {
        return R.layout.fragment_details_summary
    }


    override fun initView() {
        recyclerView.adapter = adapter
        recyclerView.isFocusable = false
        summary_view.initView()//设置图表
        refreshLayout.setEnableRefresh(false)
        // The page number is raised before the request so getListData asks for the next page; the
        // failure branch of getListData lowers it again.
        refreshLayout.setOnLoadMoreListener {
            current++
            getListData()
        }
        tvSelectName.text = year + "年全年"
    }

    override fun loadData() {
        getTopData()
    }

    //获取头部数据
    private fun getTopData() {
        var url =
            "/tgsAPI/orderTask/detail?type=3&skuId=" + skuId
        if (!provinceIds.isNullOrEmpty()) {
            // List.toString gives "[3, 7]" for ids 3 and 7, and stripping the brackets sends "3,
            // 7", with the space after the comma kept.
            url += "&provinceIds=" + provinceIds.toList().toString().replace("[", "").replace("]", "")
        }
        if (!cityIds.isNullOrEmpty()) {
            url += "&cityIds=" + cityIds.toList().toString().replace("[", "").replace("]", "")
        }
        if (!cdcIds.isNullOrEmpty()) {
            url += "&cdcIds=" + cdcIds.toList().toString().replace("[", "").replace("]", "")
        }
        //添加年份
        if (year != null) {
            url += "&year=$year"
        }
        scopeNetLife {
            val await = Get<String>(url) {
                addHeader("Authorization", variable)
            }.await()
            var resp = GsonUtils.fromJson<DetailsTopBean>(await, DetailsTopBean::class.java)
            val detailsList = resp.data
            // The whole list goes to the chart, while only its first element feeds the three
            // header fields below.
            summary_view.setData(year, detailsList)
            //上报数 累计完成量
            val detailsTopData = detailsList[0]
            // A blank unit is passed as an empty string, so the count is shown without a suffix.
            adapter.showTabTxt(
                requireContext(), tvCount1, detailsTopData.number.toString(), (if (TextUtils.isEmpty(
                        detailsTopData.unit
                    )
                ) "" else detailsTopData.unit) ?: ""
            )
            adapter.showTabTxt(
                requireContext(),
                tvCount2,
                detailsTopData.completedAmount.toString(),
                (if (TextUtils.isEmpty(detailsTopData.unit)) "" else detailsTopData.unit)
                    ?: ""
            )

            // The ratio is shown only when the reported number is nonzero and the ratio text is
            // neither empty nor the literal text "null"; otherwise a dash is shown.
            if (detailsList[0].number == 0) {
                tvCount3.text = "-"
            } else {
                var amount = detailsList[0].completedRatio
                if (TextUtils.isEmpty(amount) || "null".equals(amount)) {
                    tvCount3.text = "-"
                } else {
                    tvCount3.text = amount.toString()
                }
            }

        }.finally {
            // Runs after the header request ends either way, so the list always loads again from
            // page 1.
            current = 1
            getListData()
        }

    }


    // The checks below compare against a fixed 10, not this field, so a page with fewer than 10
    // rows is treated as the last page.
    private var pageSize = 10
    private var current = 1
    private fun getListData() {
        var url = "/tgsAPI/orderTask/leaderboard?pageSize=" + pageSize + "&current=$current&type=3" + "&skuId=" + skuId
        if (!provinceIds.isNullOrEmpty()) {
            url += "&provinceIds=" + provinceIds.toList().toString().replace("[", "").replace("]", "")
        }
        if (!cityIds.isNullOrEmpty()) {
            url += "&cityIds=" + cityIds.toList().toString().replace("[", "").replace("]", "")
        }
        if (!cdcIds.isNullOrEmpty()) {
            url += "&cdcIds=" + cdcIds.toList().toString().replace("[", "").replace("]", "")
        }
        //添加年份
        if (year != null) {
            url += "&year=$year"
        }
        // The loading dialog is hidden after the response has been parsed, or when the request fails.
        showLeading()
        scopeNetLife {
            val await = Get<String>(url) {
                addHeader("Authorization", variable)
            }.await()
            var respData = GsonUtils.fromJson<DetailsListBean>(await, DetailsListBean::class.java)
            var bannerData = respData.data
            hideLeading()
            // The first page replaces the adapter contents, and an empty first page shows tvEmpty
            // and turns off load-more.
            if (current == 1) {
                if (bannerData != null && bannerData.isNotEmpty()) {
                    adapter.replaceData(bannerData)
                    // For example, 7 rows on page 1 mark the list as finished and show the footer.
                    if (bannerData.size < 10) {
                        refreshLayout.setNoMoreData(true)
                        // Existing footers are removed first so only one footer is shown.
                        adapter.removeAllFooterView()
                        var footView: View = View.inflate(context, R.layout.recycleview_footer, null)
                        adapter.addFooterView(footView)
                    }
                    tvEmpty.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                } else {
                    tvEmpty.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.setNoMoreData(true)
                    adapter.removeAllFooterView()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            } else {
                // Later pages are appended to the rows already loaded.
                adapter.addData(bannerData)
                tvEmpty.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                if (bannerData.size < 10) {
                    refreshLayout.setNoMoreData(true)
                    adapter.removeAllFooterView()
                    var footView: View = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(footView)
                }
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        }.finally {
            // The throwable is non-null only when the request failed; the success path has already
            // hidden the dialog.
            if (it != null) {
                hideLeading()
                // Undoes the increment made by load-more so the same page is requested again, and
                // the number never drops below 1.
                if (current > 1) current--
                refreshLayout?.finishLoadMore()
            }
        }
    }

    // The token is read from SpUtils under the key "token", with an empty string as the default.
    private var variable by SpUtils("token", "")

    fun showLeading() {
        showLeading(requireActivity())
    }

    // The activity is used only when the dialog is first created; later calls show the same
    // dialog.
    fun showLeading(activity: Activity) {
        if (sweetAlertDialog == null) {
            sweetAlertDialog = SweetAlertDialog(activity)
        }
        sweetAlertDialog?.show()
    }

    fun hideLeading() {
        if (sweetAlertDialog != null) {
            sweetAlertDialog?.dismiss()
        }
    }

    // newInstance passes the filter values straight to the constructor.
    companion object {
        @JvmStatic
        fun newInstance(year: String?, provinceIds:ArrayList<String>, cityIds:ArrayList<String>, cdcIds:ArrayList<String>,skuId:Int): DetailsSummaryFragment {
            return DetailsSummaryFragment(year, provinceIds,cityIds,cdcIds,skuId)
        }
    }

    // Created on first access and shared by the list and by the header count fields through
    // showTabTxt.
    internal val adapter: DetailsAdapter by lazy {
        DetailsAdapter()
    }
}
