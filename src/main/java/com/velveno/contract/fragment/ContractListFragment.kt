/*
 * Shows a paged list of contracts from an order-list endpoint, filtered by contract state, region,
 * brand or SKU, a date range and a sort order. initView wires each filter control to a popup
 * dialog whose callback writes the choice into this fragment's fields, resets current to 1 and
 * calls getDataList. getDataList builds the query from those fields and the two date TextViews,
 * then fetches and parses one page. A first page replaces the adapter's rows and a later page is
 * appended. The fields are the state shared between the dialogs and the request, so a changed
 * filter only takes effect through the next getDataList call.
 */
package com.velveno.contract.fragment

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.base.bean.DataBean
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.view.MaxRecyclerView
import com.velveno.base.widget.toast.T
import com.velveno.contract.ContractDetailsActivity
import com.velveno.contract.R
import com.velveno.contract.adapter.ContractListAdapter
import com.velveno.contract.bean.OrderList
import com.velveno.contract.bean.OrderListData
import com.velveno.contract.dialog.ContractProvinceDialog
import com.velveno.contract.dialog.ContractSkuDialog
import com.velveno.contract.dialog.ContractSortDialog
import com.velveno.contract.dialog.SelectContractStateDialog

/**
 * The optional ViewPager2 is used only by the switch-data button; when it is null that button does
 * nothing.
 */
class ContractListFragment(private val viewPager2: ViewPager2? = null) : BaseFragment() {
    /**
     * Created on first use and shared by the RecyclerView, the item click handler and getDataList.
     */
    val adapter: ContractListAdapter by lazy {
        ContractListAdapter()
    }

    /**
     * Set in initView; the default date range and the end-date picker's arguments are derived from
     * it.
     */
    var today: DataBean? = null
    /**
     * Null means no state filter, so getDataList sends no state parameter.
     */
    var contractState: Int? = null
    /**
     * The sort dialog receives this position to show the current choice; sortStr is sent as the
     * sorter parameter and sortTitle is shown with the total count.
     */
    var sortPostion: Int = 1
    /**
     * Kept already percent-encoded because getDataList appends it to the URL unchanged.
     */
    var sortStr: String = "%7B%22totalAmount%22%3A%22descend%22%7D" //降序
    var sortTitle: String = "按总金额降序"

    //省
    var provinceIds = ArrayList<String>()

    //市
    var cityIds = ArrayList<String>()

    /**
     * The region callback clears all three region lists before filling one, so at most one region
     * level is non-empty at a time.
     */
    var cdcIds = ArrayList<String>()

    //品牌
    var mfrsIds = ArrayList<String>()

    //sku
    var skuIds = ArrayList<String>()


    /**
     * 每页显示条数
     */
    var pageSize: Int = 10
    /**
     * One-based page number: every filter change resets it to 1, load-more increments it, and a
     * failed later page decrements it again.
     */
    var current: Int = 1

    companion object {
        @JvmStatic
        fun newInstance(viewPager2: ViewPager2): ContractListFragment {
            return ContractListFragment(viewPager2)
        }
    }


    override fun getLayoutId(): Int
        {
            return R.layout.fragment_contract_list
        }

    override fun initView() {

        // The back arrow closes the whole host activity, not just this fragment.
        requireView().findViewById<ImageView>(R.id.iv_left_back).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<MaxRecyclerView>(R.id.recyclerView).adapter = adapter
        //获取今天的数据
        today = TimeUtils.getToday()
        // Each part is zero-padded to two digits, so year Y, month 3, day 5 gives "Y-03-05"; this
        // is the default end of the range.
        val endTime = "" + String.format(
            "%02d",
            today?.year
        ) + '-' + String.format("%02d", today?.month) + '-' + String.format("%02d", today?.day)
        // The default start is the same month and day one year earlier; the !! throws if
        // TimeUtils.getToday returned null.
        val startTime = "" + String.format(
            "%02d",
            today!!.year - 1
        ) + '-' + String.format("%02d", today?.month) + '-' + String.format("%02d", today?.day)

        requireView().findViewById<TextView>(R.id.tv_select_start_time).text = startTime
        requireView().findViewById<TextView>(R.id.tv_select_end_time).text = endTime


        // A thin fill-and-stroke paint draws the state label slightly heavier than a plain fill.
        requireView().findViewById<TextView>(R.id.dialog_select_state).paint.style = Paint.Style.FILL_AND_STROKE;
        requireView().findViewById<TextView>(R.id.dialog_select_state).paint.strokeWidth = 0.7f;
        requireView().findViewById<LinearLayout>(R.id.item_empty).visibility = View.GONE

        /**
         * 立即切换数据
         */
        requireView().findViewById<TextView>(R.id.tv_change_data).setOnClickListener {
            // Moves the pager to its page at index 1.
            viewPager2?.setCurrentItem(1)
        }

        /**
         * 合同状态选择
         */
        requireView().findViewById<TextView>(R.id.dialog_select_state).setOnClickListener {

            // The dialog gets the label view and the current state so it can show the selection
            // that is already active.
            val selectContractStateDialog = SelectContractStateDialog(requireActivity())
            selectContractStateDialog.dialog_select_state =
                requireView().findViewById<TextView>(R.id.dialog_select_state)
            selectContractStateDialog.positon = contractState
            selectContractStateDialog.setOnItemClick(object : SelectContractStateDialog.OnItemClick {
                override fun onItem(position: Int?, title: String) {
                    // The position is nullable, so storing null here removes the state filter from
                    // the next request.
                    this@ContractListFragment.contractState = position
                    requireView().findViewById<TextView>(R.id.dialog_select_state).text = title
                    current = 1
                    getDataList()

                }

            })
            // atView anchors the popup to the state label.
            XPopup.Builder(requireActivity()).atView(view?.findViewById(R.id.dialog_select_state))
                .asCustom(selectContractStateDialog)
                .show()

        }

        /**
         * 排序
         */
        requireView().findViewById<LinearLayout>(R.id.ll_sort_dialog).setOnClickListener {

            // The dialog gets the current sort position and the tvSort view before it is shown.
            val selectContractStateDialog = ContractSortDialog(requireActivity())
            selectContractStateDialog.position = sortPostion
            selectContractStateDialog.sortView = requireView().findViewById<TextView>(R.id.tvSort)
            selectContractStateDialog.setOnItemClick(object : ContractSortDialog.OnItemClick {
                override fun onItem(position: Int, title: String, sort: String) {
                    // tvSort is not updated here; it shows the new sortTitle only once the next
                    // response arrives, together with the total.
                    sortPostion = position
                    sortTitle = title
                    sortStr = sort
                    current = 1
                    getDataList()
                }

            })
            XPopup.Builder(requireActivity())
                .asCustom(selectContractStateDialog)
                .show()

        }

        /**
         * 区域选择
         */
        requireView().findViewById<TextView>(R.id.ll_province_dialog).setOnClickListener {
            // The region dialog receives the fragment's current province, city and cdc lists to
            // show the active selection.
            val selectContractStateDialog = ContractProvinceDialog(requireActivity())
            selectContractStateDialog.ll_province_dialog =
                requireView().findViewById<TextView>(R.id.ll_province_dialog)
            selectContractStateDialog.provinceIds = provinceIds
            selectContractStateDialog.cityIds = cityIds
            selectContractStateDialog.cdcIds = cdcIds

            selectContractStateDialog.setOnItemClick(object : ContractProvinceDialog.OnItemClick {
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    // Position 1 fills provinces, 2 cities and 3 cdc; any other position leaves
                    // all three empty, so no region filter is sent. For example, onItem(2, [a, b],
                    // title) leaves only cityIds = [a, b].
                    cdcIds.clear()
                    cityIds.clear()
                    provinceIds.clear()
                    when (position) {
                        1 -> {
                            provinceIds.addAll(list)
                        }
                        2 -> {
                            cityIds.addAll(list)
                        }
                        3 -> {
                            cdcIds.addAll(list)
                        }
                    }
                    requireView().findViewById<TextView>(R.id.ll_province_dialog).text = title
                    current = 1
                    getDataList()
                }
            })

            XPopup.Builder(requireActivity())
                .atView(view?.findViewById(R.id.ll_province_dialog))
                .autoFocusEditText(false)
                .asCustom(selectContractStateDialog)
                .show()
        }

        /**
         * 品牌选择
         */
        requireView().findViewById<TextView>(R.id.ll_sku_dialog).setOnClickListener {
            // The brand dialog follows the same pattern with two levels: position 1 fills mfrsIds,
            // 2 fills skuIds, and any other value clears both.
            val selectContractStateDialog = ContractSkuDialog(requireActivity())
            selectContractStateDialog.ll_sku_dialog =
                requireView().findViewById<TextView>(R.id.ll_sku_dialog)
            selectContractStateDialog.mfrsIds = mfrsIds
            selectContractStateDialog.skuIds = skuIds
            selectContractStateDialog.setOnItemClick(object : ContractSkuDialog.OnItemClick {
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    mfrsIds.clear()
                    skuIds.clear()
                    when (position) {
                        1 -> {
                            mfrsIds.addAll(list)
                        }
                        2 -> {
                            skuIds.addAll(list)
                        }
                    }
                    requireView().findViewById<TextView>(R.id.ll_sku_dialog).text = title
                    current = 1
                    getDataList()
                }
            })
            XPopup.Builder(requireActivity())
                .atView(view?.findViewById(R.id.ll_sku_dialog))
                .autoFocusEditText(false)
                .asCustom(selectContractStateDialog)
                .show()
        }

        /**
         * 开始时间
         */

        requireView().findViewById<LinearLayout>(R.id.dialog_select_start_time).setOnClickListener {

            // Both dates are read from the TextViews at click time, so the picker gets the latest
            // shown range along with the fixed earliest date.
            val endTimeStr = requireView().findViewById<TextView>(R.id.tv_select_end_time).text.toString()
            val startTime = requireView().findViewById<TextView>(R.id.tv_select_start_time).text.toString()
            PickerUtils.openNewNYRPickerVisity(
                requireActivity(),
                "2000-01-01",
                endTimeStr,
                startTime,
                "开始时间"
            ) { year: String?, month: String?, day: String? ->

                requireView().findViewById<TextView>(R.id.tv_select_start_time)
                    .text = "$year-$month-$day"
                // The picked parts are joined as the picker returns them; getDataList later sends
                // this text as beginTime.
                current = 1
                getDataList()  //刷新接口
            }
        }

        /**
         * 结束时间
         */
        requireView().findViewById<LinearLayout>(R.id.dialog_select_end_time)
            .setOnClickListener {

                // The end picker gets the displayed start date, a date three years after today and
                // the displayed end date.
                val startTime = requireView().findViewById<TextView>(R.id.tv_select_start_time).text.toString()
                // These parts are not padded, so month 3 and day 5 give "(Y+3)-3-5", unlike the
                // padded defaults.
                val endTimeStr = "" + today?.year?.plus(3) + '-' + (today?.month) + '-' + (today?.day)
                val endTime = requireView().findViewById<TextView>(R.id.tv_select_end_time).text.toString()
                PickerUtils.openNewNYRPickerVisity(
                    requireActivity(),
                    startTime, endTimeStr, endTime, "结束时间"
                ) { year: String?, month: String?, day: String? ->
                    val endTime = "$year-$month-$day"
                    // Whatever text lands here is sent as endTime on the refresh below.
                    requireView().findViewById<TextView>(R.id.tv_select_end_time).text = endTime
                    current = 1
                    getDataList()  //刷新接口
                }
            }

        //item点击事件
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderListData
            // The clicked row's orderId is passed to the details screen as a string.
            ContractDetailsActivity.startActivity(requireActivity(), "${item.orderId}")
        }

        //刷新
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(false)
        // Pull-to-refresh is disabled above, so scrolling to the end is the only way to load more;
        // each load asks for the next page.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            current++
            getDataList()
        }

        // First load uses current = 1 and the default one-year range.
        getDataList()  //刷新接口
    }

    fun getDataList() {
        // With no network this only shows a toast; the request below is still attempted and fails
        // through catch.
        if (!NetUtils.isNetWorkConnected(requireContext())) {
            T.showShort("请连接网络")
        }

        // A first page hides both the list and the empty view and shows the loading view until the
        // response or the failure arrives.
        if (current == 1) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.item_empty)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.leading)?.visibility = View.VISIBLE
        }
        // scopeNetLife runs the block in a coroutine tied to the fragment's lifecycle; catch and
        // finally handle its outcome.
        scopeNetLife {
            // The constant "1=1" parameter means every optional parameter below can start with
            // "&".
            var net = "/tgsAPI/order/order/list?1=1&current=$current&pageSize=$pageSize"
            if (cdcIds.isNotEmpty())
                // A list's toString gives "[a, b]", and stripping the brackets sends "a, b",
                // separated by a comma and a space.
                net += "&cdcIds=" + cdcIds.toList().toString().replace("[", "").replace("]", "")
            if (cityIds.isNotEmpty())
                net += "&cityIds=" + cityIds.toList().toString().replace("[", "").replace("]", "")
            if (provinceIds.isNotEmpty())
                net += "&provinceIds=" + provinceIds.toList().toString().replace("[", "").replace("]", "")
            if (mfrsIds.isNotEmpty())
                net += "&mfrsIds=" + mfrsIds.toList().toString().replace("[", "").replace("]", "")
            if (skuIds.isNotEmpty())
                net += "&skuIds=" + skuIds.toList().toString().replace("[", "").replace("]", "")
            // The dates are taken from the TextViews, so the displayed range is always the range
            // requested.
            net += "&beginTime=" + requireView().findViewById<TextView>(R.id.tv_select_start_time).text.toString()
            net += "&endTime=" + requireView().findViewById<TextView>(R.id.tv_select_end_time).text.toString()

            // An empty sortStr sends no sorter parameter at all.
            if (!TextUtils.isEmpty(sortStr)) {
                net += "&sorter=$sortStr"
            }
            if (contractState != null)
                net += "&state=" + contractState
            // The Authorization header carries getVariable(); await suspends until the body
            // arrives as a String.
            val response = Get<String>(net) {
                addHeader(
                    "Authorization",
                    getVariable()
                )
            }.await()
            // The whole body is parsed as OrderList; data holds this page's rows and total the
            // count across all pages.
            val dataList = GsonUtils.fromJson(response, OrderList::class.java) as OrderList
            val list = dataList.data


            // The header line combines the current sort title with the server's total.
            requireView().findViewById<TextView>(R.id.tvSort).text = sortTitle + "  (共  " + dataList.total + "  单合同)"

            // On a first page the loading view is hidden and an empty list switches to the empty
            // view instead of the list.
            if (current == 1) { //第一页
                requireView().findViewById<LinearLayout>(R.id.leading).visibility = View.GONE
                if (list.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.item_empty).visibility = View.VISIBLE
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.item_empty).visibility = View.GONE
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.VISIBLE
                }
                // A first page shorter than 10 rows means there is nothing more to load, so
                // load-more is closed; a full one opens it again.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.setNoMoreData(list.size < 10)
                adapter.replaceData(list)
            } else { //加载更多
                // A later page that comes back empty closes load-more; a short but non-empty later
                // page leaves it open.
                if (list.isEmpty()) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        ?.setNoMoreData(true)
                }
                // Rows from later pages are appended after those already shown.
                adapter.addData(list)
            }
        }.catch {
            // The empty view is shown only for a failed first page, so rows already shown stay
            // visible when load-more fails; a failed later page gives its page number back.
            requireView().findViewById<LinearLayout>(R.id.leading).visibility = View.GONE
            if (current == 1) {
                requireView().findViewById<LinearLayout>(R.id.item_empty).visibility = View.VISIBLE
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
            } else {
                current--
            }
        }.finally {
            // Both finish calls run so that whichever indicator is active stops, whether the load
            // succeeded or failed.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            // The footer view is replaced in place, leaving exactly one footer after each load
            // (removing and adding it in the same frame breaks the list's animations).
            val footerView = View.inflate(context, R.layout.recycleview_footer, null)
            adapter.setFooterView(footerView)
        }
    }
}
