/*
 * Shows order statistics for a chosen date range as a paged list, filtered by the province, city,
 * cdc, manufacturer and SKU id lists and the sort key held in this fragment's public fields.
 * initView sets a default range of one year ending today, wires the date pickers and filter
 * popups, and starts the first load. Each date change resets paging and the tab bar before
 * reloading. getDataList turns the fields into a query URL and runs loadDataList in a
 * lifecycle-bound scope. typeUI1 fills a tabbed list with a sticky copy of the tab row, typeUI2
 * fills a list without tabs, and the More variants append later pages.
 */
package com.velveno.contract.fragment

import android.graphics.Paint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.DataBean
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.widget.toast.T
import com.velveno.contract.R
import com.velveno.contract.activity.ContractMonomerActivity
import com.velveno.contract.adapter.ContractData2Adapter
import com.velveno.contract.adapter.ContractDataAdapter
import com.velveno.contract.bean.Statistic
import com.velveno.contract.dialog.ContractCirculationSortDialog
import com.velveno.contract.dialog.ContractProvinceDialog
import com.velveno.contract.dialog.ContractSkuDialog
import kotlinx.android.synthetic.main.fragment_contract_data.*

class ContractDataFragment(private val viewPager2: ViewPager2? = null) : BaseFragment() {

    companion object {


        /**
         * The pager is kept so tv_change_list can switch it to page 0; without one that click does
         * nothing.
         */
        @JvmStatic
        fun newInstance(viewPager2: ViewPager2): ContractDataFragment {
            return ContractDataFragment(viewPager2)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_contract_data
    }

    // Sets up everything once per view and ends by loading page 1 with the default dates,
    // enterprise tab and sort.
    override fun initView() {
        // Stroking the glyph outline as well as filling it, with a thin stroke, draws the title
        // slightly bolder than the font.
        tv_title_t.paint.style = Paint.Style.FILL_AND_STROKE
        tv_title_t.paint.strokeWidth = 0.7f

        iv_left_back.setOnClickListener {
            activity?.finish()
        }

        tv_change_list.setOnClickListener {
            viewPager2?.setCurrentItem(0)
        }
        //初始化时间
        today = TimeUtils.getToday()
        // Each part is zero-padded to two digits, so the start is the same month and day one year
        // back: today at month 3, day 5 of year Y gives "(Y-1)-03-05".
        val beginTime =
            "${String.format("%02d", today!!.year - 1)}-${String.format("%02d", today?.month)}-${
                String.format("%02d", today?.day)
            }"
        val endTime =
            "${String.format("%02d", today?.year)}-${String.format("%02d", today?.month)}-${
                String.format("%02d", today?.day)
            }"
        tv_select_start_time.text = beginTime
        tv_select_end_time.text = endTime


        // The popup is anchored under its own row and receives the current id lists so it can show
        // what is already chosen.
        ll_province_dialog.setOnClickListener {
            val provinceDialog = ContractProvinceDialog(requireActivity())
            provinceDialog.ll_province_dialog = ll_province_dialog
            provinceDialog.provinceIds = provinceIds
            provinceDialog.cityIds = cityIds
            provinceDialog.cdcIds = cdcIds
            provinceDialog.onItemClick = ProvinceDialogItemClick(this@ContractDataFragment)
            XPopup.Builder(requireActivity())
                .atView(ll_province_dialog)
                .asCustom(provinceDialog)
                .show()
        }

        ll_sku_dialog.setOnClickListener {
            val skuDialog = ContractSkuDialog(requireActivity())
            skuDialog.ll_sku_dialog = ll_sku_dialog
            skuDialog.mfrsIds = mfrsIds
            skuDialog.skuIds = skuIds
            skuDialog.onItemClick = SkuDialogItemClick(this@ContractDataFragment)
            XPopup.Builder(requireActivity())
                .atView(ll_sku_dialog)
                .asCustom(skuDialog)
                .show()
        }

        // The start picker runs from a fixed lower bound up to the current end date, so start can
        // never pass end.
        dialog_select_start_time.setOnClickListener {
            PickerUtils.openNewNYRPickerVisity(
                requireActivity(),
                "2000-01-01",
                tv_select_end_time.text.toString(), tv_select_start_time.text.toString(),"开始时间"
            ) { year: String, month: String, day: String ->
                val beginTime = "$year-$month-$day"
                tv_select_start_time.text = beginTime
                // A new range means a new result set, so paging restarts at 1 and the tab bar is
                // rebuilt before the reload.
                current = 1
                // The animated scroll is followed by an immediate one so the view is already at
                // the top when the new list lands.
                scrollView.smoothScrollTo(0, 0);
                scrollView.scrollTo(0,0)
                restTabBarUI()
                showItemCountUI()
                // showItemCountUI may already have set type to 1. getType returns the same value
                // for that case, so the two stay consistent.
                type = getType()
                getDataList(true)
            }
        }
        dialog_select_end_time.setOnClickListener {
            // The end picker's lower bound is the chosen start date, and its upper bound is three
            // years after today. The bound is built without zero padding, so month 3, day 5 gives
            // "Y+3-3-5".
            val min = tv_select_start_time.text.toString()
            val max = "${today?.year?.plus(3)}-${today?.month}-${today?.day}"
            PickerUtils.openNewNYRPickerVisity(
                requireActivity(),
                min,
                max,
                tv_select_end_time.text.toString(),"结束时间"
            ) { year: String, month: String, day: String ->
                val endTime = "$year-$month-$day"

                tv_select_end_time.text = endTime
                current = 1
                scrollView.smoothScrollTo(0, 0);
                scrollView.scrollTo(0,0)
                restTabBarUI()
                showItemCountUI()
                type = getType()
                getDataList(true)
            }
        }
        // Pull-to-refresh is off; only load-more paging is used. The page number goes up before
        // the fetch, and the catch in getDataList takes it back if the fetch fails.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setOnLoadMoreListener {
            current++
            getDataList(false)
        }
        restTabBarUI()
        getDataList(true)
    }

    // Builds the statistics request from the current fields and runs it. isTop is passed through
    // to loadDataList unchanged.
    fun getDataList(isTop: Boolean) {

        // Only a toast is shown here; the request below is still sent.
        if (!NetUtils.isNetWorkConnected(requireContext())) {
            T.showShort("请连接网络");
        }

        // current is the 1-based page number and pageSize the rows per page.
        var url = "/tgsAPI/order/order/statisticsByType?1=1&current=$current&pageSize=$pageSize";
        if (cdcIds.isNotEmpty()) {
            // A list's toString gives "[a, b]", and stripping the brackets leaves "a, b", with a
            // space after each comma. For example, ["3", "7"] becomes "cdcIds=3, 7". The other id
            // lists below are encoded the same way, and empty lists are left out.
            url += "&cdcIds=${cdcIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        if (cityIds.isNotEmpty()) {
            url += "&cityIds=${cityIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        if (provinceIds.isNotEmpty()) {
            url += "&provinceIds=${provinceIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        if (mfrsIds.isNotEmpty()) {
            url += "&mfrsIds=${mfrsIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        if (skuIds.isNotEmpty()) {
            url += "&skuIds=${skuIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        // The dates are read back from the visible labels, so what the user sees is exactly the
        // range that is queried.
        val beginTime = tv_select_start_time.text.toString()
        url += "&beginTime=$beginTime"
        val endTime = tv_select_end_time.text.toString()
        url += "&endTime=$endTime"
        // sortStr is stored already percent-encoded, so it is appended as is. An empty value
        // leaves the server's default order.
        if (!TextUtils.isEmpty(sortStr)) {
            url += "&sorter=$sortStr"
        }
        // type selects the grouping dimension: 0 enterprise, 1 disease, 2 SKU.
        url+="&type=$type"
        LogUtils.d(type)
        // scopeNetLife cancels the request when the fragment's lifecycle ends, so a late response
        // cannot touch destroyed views.
        scopeNetLife {
            loadDataList(this, url, isTop)
        }.catch {
            // A failed first page hides the sticky tab bar. A failed later page leaves the list
            // and tabs as they were, gives its page number back and stops the load-more footer.
            if (current == 1)
                llTopTab.visibility = View.GONE
            else {
                current--
                refreshLayout?.finishLoadMore()
            }
        }
    }

    // Appends a later page to the tabbed list. An empty or null page marks the end, so the footer
    // stops offering more.
    fun typeUI1More(statistics: java.util.ArrayList<Statistic>?) {
        if (statistics != null) {
            adapter.addData(statistics)
            if (statistics.size == 0) {
                refreshLayout?.setNoMoreData(true)
                refreshLayout?.finishLoadMore()
            }
        } else {
            refreshLayout?.setNoMoreData(true)
            refreshLayout?.finishLoadMore()
        }

    }

    // Becomes true on the first touch in scrollView. Until then the sticky tab row stays hidden,
    // and nothing shown here sets it back to false.
    private var isScroll = false


    // Kept so the previous layout listener can be removed before typeUI1 adds a new one; otherwise
    // listeners would pile up with each reload.
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null //允许为空
    // Shows page 1 in the tabbed list, with the sticky tab row hidden until the user scrolls. It
    // also reinstalls the footer, row tap, scroll and tab handlers on each call.
    fun typeUI1(statistics: java.util.ArrayList<Statistic>?) {
        llTopTab.visibility = View.GONE
        llTab.visibility = View.VISIBLE
        ll_sort_dialog.visibility = View.VISIBLE
        recyclerView.adapter = adapter
        if (statistics != null) {
            adapter.replaceData(statistics)
            if (statistics.size == 0) {
                refreshLayout?.finishLoadMore()
                refreshLayout?.setNoMoreData(true)
            }
        } else {
            refreshLayout?.finishLoadMore()
            refreshLayout?.setNoMoreData(true)
        }
        // Removing first keeps exactly one footer even though this runs on every first-page load.
        adapter.removeAllFooterView()
        adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
        //列表点击
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            val startTime = tv_select_start_time.text.toString()
            val endTime = tv_select_end_time.text.toString()
            getType()
            // The tapped row's orgId is added, for the current dimension, to copies of the
            // filters, so the screen's own filters stay as they were.
            val mfrsIds = ArrayList(mfrsIds); val cdcIds = ArrayList(cdcIds); val skuIds = ArrayList(skuIds)
            // The row's orgId is added to the filter for the dimension being viewed, so the detail
            // screen narrows to that enterprise, disease or SKU.
            if (type == 0) {
                //如果是企业维度
                mfrsIds.add("" + item.orgId)
            }

            if (type == 1) {
                //如果是疾病维度
                cdcIds.add("" + item.orgId)
            }

            if (type == 2) {
                //如果是SKU维度
                skuIds.add("" + item.orgId)
            }

            ContractMonomerActivity.startActivity(
                requireActivity(),
                startTime,
                endTime,
                cdcIds,
                cityIds,
                provinceIds,
                mfrsIds,
                skuIds,
                "" + item.orgName
            )
        }

        // After the user has touched the list, the listener hides the sticky row when one disease
        // plus one SKU or one manufacturer is chosen. In any other case it shows the row and
        // removes itself, so later layouts no longer change it.
        listener?.let { container.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        listener = ViewTreeObserver.OnGlobalLayoutListener {//当整个布局完成后
            if (isScroll) {
                if (cdcIds.size == 1 && skuIds.size == 1) {
                    llTopTab.visibility = View.GONE
                } else if (cdcIds.size == 1 && mfrsIds.size == 1) {
                    llTopTab.visibility = View.GONE
                } else {
                    llTopTab.visibility = View.VISIBLE
                    container.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                }
            } else {
                llTopTab.visibility = View.GONE
            }
        }
        container.viewTreeObserver.addOnGlobalLayoutListener(listener);

        //嵌套scrollview监听
        scrollView.setOnTouchListener { view, motionEvent ->
            when(motionEvent.action){
                // Only ACTION_DOWN is recorded. Returning false lets scrollView still handle the
                // touch and scroll normally.
                MotionEvent.ACTION_DOWN ->{//按下
                    isScroll = true
                }
            }

            false
        }


        // translationY is the larger of the scroll offset and llTab's top, which pins the copy at
        // the top edge once llTab scrolls past it. With llTab.top at 400, t = 250 gives 400 and t
        // = 600 gives 600.
        scrollView.setCallbacks { l, t, oldl, oldt ->
            val y =
                if (t > llTab.top) t.toFloat() else llTab.top.toFloat() // 设置最小的y值为父容器顶部
            llTopTab.translationY = y
            // The same single-choice rules as the layout listener apply, but here before any touch
            // the row is INVISIBLE rather than GONE, so it keeps its space.
            if (llTab.scrollY < 200) {
                if (isScroll) {
                    if (cdcIds.size == 1 && skuIds.size == 1) {
                        llTopTab.visibility = View.GONE
                    } else if (cdcIds.size == 1 && mfrsIds.size == 1) {
                        llTopTab.visibility = View.GONE
                    } else {
                        llTopTab.visibility = View.VISIBLE
                    }
                } else {
                    llTopTab.visibility = View.INVISIBLE
                }
            } else {
                llTopTab.visibility = View.INVISIBLE
            }
        }
        // The sort popup gets the current position and the label to update; its choice comes back
        // through CirculationSortDialogItemClick.
        ll_sort_dialog.setOnClickListener {
            val contractCirculationSortDialog = ContractCirculationSortDialog(requireActivity())
            contractCirculationSortDialog.position = sortPostion
            contractCirculationSortDialog.sortView = tvSort
            contractCirculationSortDialog.onItemClick = CirculationSortDialogItemClick(this@ContractDataFragment)
            XPopup.Builder(requireActivity())
                .asCustom(contractCirculationSortDialog)
                .show()
        }
        // The inline and sticky rows share one handler per dimension. Each click highlights both
        // copies, restarts at page 1 and reloads.
        tvEnterprise.setOnClickListener {
            onClickTabUI(tvEnterprise, tvEnterprise1)
            type = 0
            current = 1
            getDataList(false);
        }
        tvDisease.setOnClickListener {
            onClickTabUI(tvDisease, tvDisease1)
            type = 1
            current = 1
            getDataList(false);
        }

        tvSku.setOnClickListener {
            onClickTabUI(tvSku, tvSku1)
            type = 2
            current = 1
            getDataList(false);
        }

        tvEnterprise1.setOnClickListener {
            onClickTabUI(tvEnterprise, tvEnterprise1)
            type = 0
            current = 1
            getDataList(false);
        }
        tvDisease1.setOnClickListener {
            onClickTabUI(tvDisease, tvDisease1)
            type = 1
            current = 1
            getDataList(false);
        }
        tvSku1.setOnClickListener {
            onClickTabUI(tvSku, tvSku1)
            type = 2
            current = 1
            getDataList(false);
        }


    }


    // Appends a later page to the untabbed list; an empty or null page ends paging just as in
    // typeUI1More.
    fun typeUI2More(statistics: java.util.ArrayList<Statistic>?) {
        if (statistics != null) {
            adapter2.addData(statistics)
            if (statistics.size == 0) {
                refreshLayout?.setNoMoreData(true)
                refreshLayout?.finishLoadMore()
            }

        } else {
            refreshLayout?.setNoMoreData(true)
            refreshLayout?.finishLoadMore()
        }


    }

    // Shows page 1 without the tab rows or the sort button. A row tap passes the filters
    // unchanged, without adding the row's orgId.
    fun typeUI2(statistics: ArrayList<Statistic>?) {
        llTab.visibility = View.GONE
        llTopTab.visibility = View.GONE
        recyclerView.adapter = adapter2
        ll_sort_dialog.visibility = View.GONE
        if (statistics != null) {
            adapter2.replaceData(statistics)
            if (statistics.size == 0) {
                refreshLayout?.setNoMoreData(true)
                refreshLayout?.finishLoadMore()

            }
        } else {
            refreshLayout?.setNoMoreData(true)
            refreshLayout?.finishLoadMore()
        }
        adapter2.removeAllFooterView()
        adapter2.addFooterView(View.inflate(context, R.layout.recycleview_footer, null))
        adapter2.setOnItemClickListener { _, _, position ->
            val item = adapter2.getItem(position)
            val startTime = tv_select_start_time.text.toString()
            val endTime = tv_select_end_time.text.toString()
            ContractMonomerActivity.startActivity(
                requireActivity(),
                startTime,
                endTime,
                cdcIds,
                cityIds,
                provinceIds,
                mfrsIds,
                skuIds,
                "" + item.orgName
            )
        }

    }

    // Hides the tab for any dimension whose filter holds exactly one id. One manufacturer also
    // moves the selection to disease, since grouping by a single enterprise adds nothing.
    fun showItemCountUI() {
        llTab.visibility = View.VISIBLE
        if (mfrsIds.size == 1) {
            //如果企业维度唯一
            tvEnterprise.visibility = View.GONE
            tvEnterprise1.visibility = View.GONE
            type = 1
            onClickTabUI(tvDisease,tvDisease1)
        }
        if (cdcIds.size == 1) {
            //如果疾病唯一
            tvDisease.visibility = View.GONE
            tvDisease1.visibility = View.GONE
        }

        if (skuIds.size == 1) {
            //如果SKU唯一
            tvSku.visibility = View.GONE
            tvSku1.visibility = View.GONE
        }

        // With one disease and one SKU, or one disease and one manufacturer, both tab rows are
        // hidden entirely.
        if (cdcIds.size == 1 && skuIds.size == 1) {
            //如果选择疾病唯一，并且SKU唯一
            llTab.visibility = View.GONE
            llTopTab.visibility = View.GONE
        } else if (cdcIds.size == 1 && mfrsIds.size == 1) {
            llTab.visibility = View.GONE
            llTopTab.visibility = View.GONE
        }
    }

    /*
    type	类型 (0：企业，1：疾病，2：SKU)
     */
    internal var type = 0
    // Returns 1 only when exactly one manufacturer id is chosen, matching the forced disease tab
    // in showItemCountUI. Every other case returns 0.
    fun getType(): Int {
        if (mfrsIds.size == 1) {
            //如果企业维度唯一
            return 1
        } else if (cdcIds.size == 1) {
            return 0
        } else if (skuIds.size == 1) {
            return 0
        } else if (cdcIds.size == 1 && skuIds.size == 1) {
            //如果选择疾病唯一，并且SKU唯一
            return 0
        } else if (cdcIds.size == 1 && mfrsIds.size == 1) {
            //如果选择疾病唯一，并且企业唯一
            return 0
        } else {
            return 0
        }
    }

    // Restores the default bar: all six tabs visible, enterprise highlighted in both rows, and
    // both rows hidden until showItemCountUI or a list update shows them.
    fun restTabBarUI() {
        llTab.visibility = View.GONE
        llTopTab.visibility = View.GONE
        tvEnterprise.visibility = View.VISIBLE
        tvDisease.visibility = View.VISIBLE
        tvSku.visibility = View.VISIBLE
        tvEnterprise1.visibility = View.VISIBLE
        tvDisease1.visibility = View.VISIBLE
        tvSku1.visibility = View.VISIBLE
        tvEnterprise.setBackgroundResource(R.drawable.shape_bg_while)
        tvDisease.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvSku.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvEnterprise1.setBackgroundResource(R.drawable.shape_bg_while)
        tvDisease1.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvSku1.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvEnterprise.setTextColor(ContextCompat.getColor(requireContext(), R.color.select_contract_color))
        tvEnterprise1.setTextColor(ContextCompat.getColor(requireContext(), R.color.select_contract_color))
        tvDisease.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        tvSku.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        tvDisease1.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        tvSku1.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
    }

    // Clears all six tabs, then highlights the given pair; callers pass the same dimension from
    // the sticky and inline rows so the two stay in sync.
    fun onClickTabUI(topTab: TextView, middleTab: TextView) {
        tvEnterprise.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvDisease.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvSku.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvEnterprise1.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvDisease1.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvSku1.setBackgroundResource(R.drawable.shape_icon_choose_no_select)
        tvEnterprise.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        tvDisease.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        tvSku.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        tvEnterprise1.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        tvDisease1.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        tvSku1.setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_9))
        topTab.setBackgroundResource(R.drawable.shape_bg_while)
        topTab.setTextColor(ContextCompat.getColor(requireContext(), R.color.select_contract_color))
        middleTab.setBackgroundResource(R.drawable.shape_bg_while)
        middleTab.setTextColor(ContextCompat.getColor(requireContext(), R.color.select_contract_color))
    }

    // Set in initView and read by the end picker for its upper bound.
    private var today: DataBean? = null

    // Renders the number at 16dp, then a space and the unit character at 11dp, in one span.
    fun showTxt(textView: TextView, nunberTxt: String) {
        SpanUtils.with(textView)
            .append(nunberTxt).setFontSize(ConvertUtils.dp2px(16f))
            .append(" ")
            .append("支").setFontSize(ConvertUtils.dp2px(11f))
            .create()
    }

    // Created on first use and reused across reloads, which is why typeUI1 and typeUI2 replace
    // data and reassign listeners instead of building new adapters.
    private val adapter: ContractDataAdapter by lazy { ContractDataAdapter() }
    private val adapter2: ContractData2Adapter by lazy {
        ContractData2Adapter()
    }

    // sortPostion and sortStr start on the same default choice and are read by the sort popup and
    // getDataList.
    var sortPostion = 1
    var sortStr = "%7B%22orderCount%22%3A%22descend%22%7D"
    // These id lists feed both the query and the detail screen; an empty list means no filter on
    // that field.
    var cdcIds: ArrayList<String> = ArrayList()
    var cityIds: ArrayList<String> = ArrayList()
    var provinceIds: ArrayList<String> = ArrayList()
    // Rows per page, sent with every request.
    var pageSize = 20
    // 1-based page number. It is reset to 1 by date and tab changes, raised by load-more and
    // lowered again when a later page fails.
    var current = 1
    var sortTitle = "按已完成合同降序"
    var mfrsIds: ArrayList<String> = ArrayList()
    var skuIds: ArrayList<String> = ArrayList()
}
