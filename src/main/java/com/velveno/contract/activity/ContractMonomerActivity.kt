/*
 * Shows a paged list of contracts for a date range and a set of ID filters passed in by the
 * launching screen, and lets the user narrow it by contract state or change the sort order through
 * popup dialogs. The filters read in initView and the state and sort chosen in the dialogs are
 * held in fields, and getDataList builds a query string from all of them. It fetches one page,
 * then fills or extends the adapter. The page counter current is shared state: every filter change
 * resets it to 1, load-more raises it, and a failed load-more lowers it again.
 */
package com.velveno.contract.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.utils.GsonUtils
import com.velveno.contract.ContractDetailsActivity
import com.velveno.contract.R
import com.velveno.contract.adapter.ContractMonomerAdapter
import com.velveno.contract.bean.OrderList
import com.velveno.contract.bean.OrderListData
import com.velveno.contract.dialog.ContractSortDialog
import com.velveno.contract.dialog.SelectContractStateDialog
import kotlinx.android.synthetic.main.activity_contract_monomer.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class ContractMonomerActivity : BaseActivity() {

    /**
     * 逐条合同的状态和排序
     */
    var contractState: Int? = null
    /**
     * Selected index passed back into ContractSortDialog so it can show the current choice;
     * replaced together with sortTitle and sortStr when the user picks an option.
     */
    var sortPostion: Int = 1
    /**
     * Already percent-encoded sorter value, appended to the query as-is, so a value from the sort
     * dialog must arrive encoded too.
     */
    var sortStr: String = "%7B%22totalAmount%22%3A%22descend%22%7D"
  var sortPositon: Int = 1
    /**
     * Text shown in tvSort before the total count; it starts as the label for the default sorter.
     */
    var sortTitle: String = "按总金额降序"



    var beginTime: String? = null
    var endTime: String? = null
    /**
     * Each ID list is replaced in initView by the list from the launching intent, so these empty
     * lists only exist until then.
     */
    var cdcIds = ArrayList<String>()
    var cityIds = ArrayList<String>()
    var provinceIds = ArrayList<String>()
    /**
     * Requested page size; the no-more-data check in getDataList compares against a literal 10
     * rather than this field.
     */
    var pageSize = 10
    /**
     * 1-based page number. Page 1 replaces the adapter's rows and any later page appends to them.
     */
    var current = 1
    var mfrsIds = ArrayList<String>()
    var skuIds = ArrayList<String>()

    val adapter by lazy {
        ContractMonomerAdapter()
    }


    override fun getLayoutId(): Int
        = R.layout.activity_contract_monomer

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        dialog_select_state.paint.style = Paint.Style.FILL_AND_STROKE
        dialog_select_state.paint.strokeWidth = 0.7f



        beginTime = intent.getStringExtra("beginTime")
        endTime = intent.getStringExtra("endTime")
        // The !! makes launch fail if any of the five lists is missing from the intent;
        // startActivity in the companion always puts all five.
        cdcIds = intent.getStringArrayListExtra("cdcIds")!!
        cityIds = intent.getStringArrayListExtra("cityIds")!!
        provinceIds = intent.getStringArrayListExtra("provinceIds")!!
        mfrsIds = intent.getStringArrayListExtra("mfrsIds")!!
        skuIds = intent.getStringArrayListExtra("skuIds")!!

        recyclerView.adapter = adapter
        val stringExtra = intent.getStringExtra("orgName")
        // Both times may be null if the intent lacks them, and the text then shows "null".
        tvtime.text = "$beginTime 至 $endTime"
        tvskuName.text = stringExtra

        adapter.setOnItemClickListener { adapter, view, position ->
            val order = adapter.getItem(position) as OrderListData
            // The ID is turned into a String by concatenation, so a null orderId would become
            // "null".
            ContractDetailsActivity.startActivity(this, "" + order.orderId)
        }


        //本期单合同的选择状态的dialog
        dialog_select_state.setOnClickListener {
            //新建一个弹窗dialog
            val dialog = SelectContractStateDialog(this)
            // The dialog gets the anchor view and current state, presumably so it can mark the
            // active option.
            dialog.dialog_select_state = dialog_select_state
            dialog.positon = contractState

            dialog.setOnItemClick(object : SelectContractStateDialog.OnItemClick {

                override fun onItem(position: Int?, title: String) {
                    contractState = position
                    dialog_select_state.text = title
                    // A new state filter starts again from page 1, so the rows are replaced and
                    // not appended.
                    current = 1
                    getDataList()
                }
            })

            XPopup.Builder(this)
                .atView(dialog_select_state)
                .asCustom(dialog)
                .show()
        }


        //本期单合同的选择排序的dialog
        ll_sort_dialog.setOnClickListener {
            //新建一个弹窗dialog
            val dialog = ContractSortDialog(this);
            dialog.setPosition(sortPostion);
            dialog.setOnItemClick(object : ContractSortDialog.OnItemClick {

                // sort is stored as given and later appended straight after "&sorter=".
                override fun onItem(position: Int, title: String,sort:String) {
                    sortPostion = position
                    sortTitle = title
                    sortStr = sort

                    current = 1
                    getDataList()
                }
            })

            XPopup.Builder(this)
                .asCustom(dialog)
                .show()
        }

        // Pull-to-refresh is turned off, so the layout is only used for load-more paging.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            current = current + 1
            getDataList()
        }

        // First load with current at 1, which shows the loading view until the response arrives.
        getDataList()
    }


    /**
     * 逐条合同手动获取数据的刷新,加载
     */
    fun getDataList() {
        // Only a first-page load hides the list behind the loading view; paging keeps the current
        // rows visible.
        if (current == 1) {
            leading.visibility = View.VISIBLE
            item_empty.visibility = View.GONE
            refreshLayout.visibility = View.GONE
        }

        scopeNetLife {
            var contractPath =
                "/tgsAPI/order/order/list?1=1&current=${current}&pageSize=${pageSize}"
                .plus("&beginTime=$beginTime")
                .plus("&endTime=$endTime")

            if (cdcIds.size != 0) {
                // A list's toString gives "[a, b]", and the brackets are stripped, so ["3","5"]
                // becomes "&cdcIds=3, 5" with the comma and space kept.
                contractPath = contractPath.plus("&cdcIds=${cdcIds.toList().toString().replace("[", "").replace("]","")}")
            }
            if (cityIds.size != 0) {
                contractPath = contractPath.plus("&cityIds=${cityIds.toList().toString().replace("[", "").replace("]","")}")
            }
            if (provinceIds.size != 0) {
                contractPath = contractPath.plus("&provinceIds=${provinceIds.toList().toString().replace("[", "").replace("]","")}")
            }
            if (mfrsIds.size != 0) {
                contractPath = contractPath.plus("&mfrsIds=${mfrsIds.toList().toString().replace("[", "").replace("]","")}")
            }

            if (skuIds.size != 0) {
                contractPath = contractPath.plus("&skuIds=${skuIds.toList().toString().replace("[", "").replace("]","")}")
            }

            //排序
            if (!TextUtils.isEmpty(sortStr)) {
                contractPath = contractPath.plus("&sorter=${sortStr}")
            }

            // A null state means no state filter, so the parameter is left out.
            if(contractState != null){
                contractPath = contractPath.plus("&state=${contractState}")
            }
            val string =
                async(Dispatchers.IO + SupervisorJob()) {
                    Get<String>(contractPath) {
                        addHeader("Authorization", variable)
                    }
                }

            // The outer await yields the request's own deferred, and the second await yields the
            // response body, which is then parsed into OrderList.
            val orderList: OrderList = GsonUtils.fromJson(string.await().await(), OrderList::class.java)
            val order = orderList.data
            // The total is the server's overall count, not the number of rows loaded so far.
            tvSort.text = "${sortTitle}" + "  (共 ${orderList.total} 单合同)"
            if (current == 1) {
                leading.visibility = View.GONE
                // For example, a first page of 7 rows shows the list and marks no more data, while
                // 0 rows shows the empty view instead.
                if (order.size == 0) {
                    item_empty.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                } else {
                    item_empty.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                }
                //请求数据条数少于10的时候不再加载更多
                refreshLayout.setNoMoreData(order.size < 10)

                adapter.replaceData(order)
            } else {
                adapter.addData(order)
                // A later page with no rows stops further load-more; a short but non-empty page
                // does not.
                if (order.size == 0) {
                    refreshLayout.setNoMoreData(true)
                }
            }
        }.catch {
            // On any failure the loading view is hidden so the screen is not stuck on it.
            leading.visibility = View.GONE
            if (current == 1) {
                item_empty.visibility = View.VISIBLE
                refreshLayout.visibility = View.GONE
            } else {
                // Undoing the increment from the load-more listener makes the next load-more
                // request the same page again.
                current = current - 1
            }
        }.finally {
            // Both finish calls run after success and failure alike, so the refresh layout's
            // loading state is always cleared.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // Replacing the footer in place keeps repeated loads from stacking several footers
            // (removing and adding it in the same frame breaks the list's animations).
            adapter.setFooterView(View.inflate(this@ContractMonomerActivity, R.layout.recycleview_footer, null))
        }
    }

    companion object {
        /**
         * Launching through this method puts every extra that initView reads, including the five
         * ID lists it requires to be non-null.
         */
        fun startActivity(
            activity: Activity,
            beginTime: String,
            endTime: String,
            cdcIds: ArrayList<String>,
            cityIds: ArrayList<String>,
            provinceIds: ArrayList<String>,
            mfrsIds: ArrayList<String>,
            skuIds: ArrayList<String>,
            orgName: String,
        ) {
            var intent = Intent(activity, ContractMonomerActivity::class.java)
            intent.putExtra("beginTime", beginTime)
            intent.putExtra("endTime", endTime)
            intent.putExtra("orgName", orgName)
            intent.putStringArrayListExtra("cdcIds",cdcIds)
            intent.putStringArrayListExtra("cityIds",cityIds)
            intent.putStringArrayListExtra("provinceIds",provinceIds)
            intent.putStringArrayListExtra("mfrsIds",mfrsIds)
            intent.putStringArrayListExtra("skuIds",skuIds)
            activity.startActivity(intent)
        }
    }
}
