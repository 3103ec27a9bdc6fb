/*
 * Shows quarterly task details for the chosen year, regions and SKU. On load, getTopData fetches
 * summary data and passes it to the quarter histogram. Tapping a bar fills three count labels,
 * stores that bar's sort key and asks getListData for a paged leaderboard. Both requests build the
 * same filter query, send the stored token as the Authorization header and parse the JSON text
 * with GsonUtils. The bar-click handler, the load-more listener and getListData share the
 * `current` page counter and the `sort` key.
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
import com.velveno.task.widget.QuaterHistogramView
import kotlinx.android.synthetic.main.fragment_details_quarter.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * The constructor parameters are the filters added to both query strings; empty lists and a null
 * year are left out of the URL.
 */
class DetailsQuarterFragment(
    var year: String? = null,
    var provinceIds: ArrayList<String> = arrayListOf(),
    var cityIds: ArrayList<String> = arrayListOf(),
    var cdcIds: ArrayList<String> = arrayListOf(),
    var skuId: Int = 0
) : BaseFragment() {

    val adapter: DetailsAdapter by lazy {
        DetailsAdapter() };
    var sweetAlertDialog: SweetAlertDialog? = null
    /**
     * Delegated to SpUtils under key "token" with an empty default; its value is sent as the
     * Authorization header on every request.
     */
    var variable: String by SpUtils("token", "")
        private set
    /**
     * Sent as the page size, but the checks for a short page below hard-code 10, so the two values
     * must change together.
     */
    private var pageSize = 10
    /**
     * The 1-based page number: a bar click sets it to 1, load-more adds one, and a failed request
     * takes one back.
     */
    var current = 1
    /**
     * Copied from the clicked bar's bean and sent as the leaderboard's sort parameter.
     */
    private var sort=1
    companion object {

        @JvmStatic
        fun newInstance(year: String?, provinceIds: ArrayList<String>,
                        cityIds: ArrayList<String>,cdcIds: ArrayList<String>,skuId: Int): DetailsQuarterFragment =
            DetailsQuarterFragment(year, provinceIds, cityIds, cdcIds, skuId)

    }

    override fun getLayoutId() = R.layout.fragment_details_quarter

    override fun initView() {
        recyclerView.adapter = adapter
        recyclerView.setFocusable(false)
        quater_view.initView()
        quater_view.setOnItemClickView(object : QuaterHistogramView.OnItemClickView {
            override fun onClick(title: String, position: Int, bean: DetailsTopData) {
            // Paging state is reset so a new bar starts from page 1 with load-more available
            // again.
            current = 1
            refreshLayout.setNoMoreData(false)
            adapter.removeAllFooterView()
            tvSelectName.setText(year+"年"+title)
            sort = bean.sort
            // A null or empty unit becomes "", so the word "null" never reaches the label.
            adapter.showTabTxt(requireContext(),tvCount1,""+bean.number,""+if(TextUtils.isEmpty(bean.unit))"" else bean.unit)
            adapter.showTabTxt(requireContext(),tvCount2,""+bean.completedAmount,""+if(TextUtils.isEmpty(bean.unit))"" else bean.unit)
          // With a target of 0 the ratio shows "-", whatever the bean holds.
          if(bean.number==0){
              tvCount3.text = "-"
          }else{
              val completedRatio = bean.completedRatio;
              // The ratio can come as the literal text "null", so it is rejected along with an
              // empty value.
              if(!TextUtils.isEmpty(completedRatio)&&"null"!=completedRatio ){
                  tvCount3.setText(completedRatio.toString())
              }else{
                  tvCount3.text="-"
              }
          }
            refreshLayout.setEnableLoadMore(true)
            getListData()
            }
        })
        // Pull-to-refresh is off; the list only grows through load-more.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the fetch, and the finally block lowers it again if the
            // fetch fails.
            current++
            getListData()
        }
    }

    override fun loadData() {
        getTopData()

    }

    private fun getTopData() {
        // type=2 is fixed. A list joins as "a, b" because List.toString gives "[a, b]" and the
        // brackets are removed, so ["11","12"] is sent as "11, 12".
        var url = "/tgsAPI/orderTask/detail?type=2&skuId=$skuId"
        if (provinceIds.isNotEmpty())
            url = url + "&provinceIds=${
                provinceIds.toList().toString().replace("[", "").replace("]", "")
            }"

        if (cityIds.isNotEmpty())
            url = url + "&cityIds=${
                cityIds.toList().toString().replace("[", "").replace("]", "")
            }"

        if (cdcIds.isNotEmpty())
            url = url + "&cdcIds=${
                cdcIds.toList().toString().replace("[", "").replace("]", "")
            }"
        if (year != null)
            url = url + "&year=${year}"


        scopeNetLife {
            val json = async(Dispatchers.IO + SupervisorJob()) {
                Get<String>(url) {
                    addHeader("Authorization", variable) //请求头用于传递token
                }.await()
            }.await()
            val data = GsonUtils.fromJson(json, DetailsTopBean::class.java).data
            quater_view.setData(data)
            // Until a bar is clicked, load-more stays off and the default panel stays visible; the
            // click handler turns load-more back on.
            refreshLayout.setEnableLoadMore(false)
            ll_default.visibility = View.VISIBLE
            ll_content.visibility = View.GONE

        }

    }


    private fun getListData() {
        var url = "/tgsAPI/orderTask/leaderboard?pageSize=$pageSize&current=$current&type=2&skuId=$skuId"
        if (provinceIds.isNotEmpty())
            url = url + "&provinceIds=${
                provinceIds.toList().toString().replace("[", "").replace("]", "")
            }"

        if (cityIds.isNotEmpty())
            url = url + "&cityIds=${
                cityIds.toList().toString().replace("[", "").replace("]", "")
            }"

        if (cdcIds.isNotEmpty())
            url = url + "&cdcIds=${
                cdcIds.toList().toString().replace("[", "").replace("]", "")
            }"
        if (year != null)
            url = url + "&year=${year}"


        url=url+"&sort=${sort}"
        // The dialog is hidden on success after parsing, or on failure in the finally block.
        showLeading()
        scopeNetLife {
            val json = async(Dispatchers.IO + SupervisorJob()) {
                Get<String>(url) {
                    addHeader("Authorization", variable) //请求头用于传递token
                }.await()
            }.await()
            val data = GsonUtils.fromJson(json, DetailsListBean::class.java).data
            hideLeading()
            ll_default.visibility = View.GONE
            ll_content.visibility = View.VISIBLE
            // Page 1 replaces the list. An empty or null result shows tvEmpty and stops further
            // loading.
            if (current == 1) {
                if (data == null || data.isEmpty()) {
                    tvEmpty.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout!!.setNoMoreData(true)
                    adapter.removeAllFooterView()
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                } else {

                    adapter.replaceData(data)
                    //因为默认第一页加载10条，所以如果返回的数据小于10条，说明没有下一页了
                    if (data.size < 10) {
                        refreshLayout!!.setNoMoreData(true)
                        adapter.removeAllFooterView()
                        adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
                    }
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    tvEmpty.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            } else {
                //直接添加数据
                adapter.addData(data)
                tvEmpty.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                //因为默认第一页加载10条，所以如果返回的数据小于10条，说明没有下一页了
                if (data.size < 10) {
                    refreshLayout!!.setNoMoreData(true)
                    adapter.removeAllFooterView()
                    adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
                }
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
            }



        }.finally {
            // A non-null value means the request failed. For example, a failed page 3 sets current
            // back to 2, so the next load-more asks for page 3 again.
            if (it != null) {
                hideLeading()
                if (current > 1) current--
                refreshLayout?.finishLoadMore()
            }
        }

    }

    /**
     * The first call creates the dialog and later calls reuse it.
     */
    fun showLeading(activity: Activity) {
        if (sweetAlertDialog == null)
            sweetAlertDialog = SweetAlertDialog(activity)
        sweetAlertDialog?.show()
    }
    fun showLeading() {
        showLeading(requireActivity())
    }

    fun hideLeading() {
        sweetAlertDialog?.dismiss()
    }

}
