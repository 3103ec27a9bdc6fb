/*
 * Shows a paged, pull-to-refresh list of AEFI items requested from the presenter with status
 * argument 2, and opens the details screen for a tapped row. initView wires the RecyclerView and
 * the SmartRefreshLayout listeners, then asks for page 1. The presenter gets this fragment as its
 * view and reports back through setList, setMoreList or error. The page counter is shared by the
 * refresh and load-more listeners.
 */
package com.velveno.aefi.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.aefi.R
import com.velveno.aefi.adapter.CancelAefiAdapter
import com.velveno.aefi.contraller.AEFIIndexController
import com.velveno.aefi.presenter.impl.AEFIIndexPresenterImpl
import com.velveno.aefi.ui.AEFIDetailsActivity
import com.velveno.base.bean.AEFIItemBean
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.widget.toast.T

class CancelAefiFragment : BaseFragment(), AEFIIndexController.AEFIIndexView{

    private val adapter:CancelAefiAdapter by lazy {
        CancelAefiAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cancel_aefi
    }

    private val pressenter:AEFIIndexPresenterImpl by lazy { AEFIIndexPresenterImpl(this) }

    /**
     * Page last requested. A refresh resets it to 1, and a load-more raises it by one before the
     * request, so the presenter always receives the page to fetch next.
     */
    private var page = 1
    override fun initView() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager= LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter=adapter
        // Reads the tapped row from the adapter by position and passes its aefiId to the details
        // screen, which is started from the current top activity.
        adapter.setOnItemClickListener { _, _, position ->
            AEFIDetailsActivity.StartActivity(ActivityUtils.getTopActivity(),adapter.getItem(position).aefiId)
        }

        // A refresh restarts paging from page 1.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            page = 1
            pressenter.getItemList(page, 2)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            page++
            pressenter.getItemList(page, 2)
        }

        // A value posted on the cancel_Refresh channel calls autoRefresh, which runs the refresh
        // listener above. Observing with this fragment ties the subscription to its lifecycle.
        LiveDataBus.get().getChannel("cancel_Refresh",Boolean::class.java).observe(this) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }

        // The initial load is issued only after all listeners are set.
        page = 1
        pressenter.getItemList(page, 2)

    }

    override fun setList(bean: ArrayList<AEFIItemBean>) {
        // Skips the update when the list view can no longer be found, for example when a response
        // arrives after the view is gone.
        if (view?.findViewById<RecyclerView>(R.id.recyclerView)!=null) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            if (bean.isEmpty()) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
                view?.findViewById<LinearLayout>(R.id.ll_empty_view)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.ll_empty_view)?.visibility = View.GONE
                // A page with fewer than 9 items counts as the last one. A first page of 5 items
                // turns load-more off, while 10 items leaves it on.
                if (bean.size < 9)
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
            }
            // Replaces the list instead of appending to it, so a refresh drops every earlier page.
            adapter.replaceData(bean)
        }
    }

    override fun setMoreList(bean: ArrayList<AEFIItemBean>) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        // Follows the same 9-item rule as setList. If page 2 returns 4 items after a full page,
        // they are appended and loading more ends. An empty page ends loading and adds nothing.
        if (bean.isEmpty())
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        else  if (bean.size < 9)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        adapter.addData(bean)
    }

    /**
     * Stops both indicators and turns off load-more, so pull-to-refresh is left as the way to
     * request again.
     */
    override fun error(message: String) {
        hideLeading()
        T.showShort(message)
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        }
    }

}
