/*
 * Shows a paged, pull-to-refresh list of AEFI items requested from the presenter with status
 * argument 1. Rows have no click handling. initView wires the list and the refresh listeners, then
 * asks for page 1. Results come back through setList, setMoreList or error, and the shared page
 * counter tracks how far paging has gone.
 */
package com.velveno.aefi.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.aefi.R
import com.velveno.aefi.adapter.FinishedAefiAdapter
import com.velveno.aefi.contraller.AEFIIndexController
import com.velveno.aefi.presenter.impl.AEFIIndexPresenterImpl
import com.velveno.base.bean.AEFIItemBean
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.widget.toast.T

class FinishedAefiFragment : BaseFragment(), AEFIIndexController.AEFIIndexView {


    private val adapter:FinishedAefiAdapter by lazy {
        FinishedAefiAdapter()
    }

    override fun getLayoutId(): Int {
      return   R.layout.fragment_aefi_not_finish
    }

    private val pressenter:AEFIIndexPresenterImpl by lazy { AEFIIndexPresenterImpl(this) }

    /**
     * Page last requested. A refresh resets it to 1, and each load-more raises it by one before
     * the request is sent.
     */
    private var page = 1
    override fun initView() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager= LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter=adapter

        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            page = 1
            pressenter.getItemList(page, 1)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            page++
            pressenter.getItemList(page, 1)
        }

        // Posting on finish_autoRefresh calls autoRefresh, which fires the refresh listener. The
        // observer lives only as long as this fragment's lifecycle.
        LiveDataBus.get().getChannel("finish_autoRefresh",Boolean::class.java).observe(this) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }


        // The first load happens only after all listeners are in place.
        page = 1
        pressenter.getItemList(page, 1)

    }

    override fun setList(bean: ArrayList<AEFIItemBean>) {
        // Ignores results that arrive once the list view can no longer be found.
        if (view?.findViewById<RecyclerView>(R.id.recyclerView)!=null) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            if (bean.isEmpty()) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
                view?.findViewById<LinearLayout>(R.id.ll_empty_view)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.ll_empty_view)?.visibility = View.GONE
                // With fewer than 9 items the page is treated as final. A first page of 3 items
                // disables load-more, while 12 items keeps it enabled.
                if (bean.size < 9)
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
            }
            // updateList hands over the whole first page, and loadMore below adds later pages.
            adapter.updateList(bean)
        }
    }

    override fun setMoreList(bean: ArrayList<AEFIItemBean>) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        // An empty page or one with fewer than 9 items ends paging. Page 3 with 7 items is still
        // appended, but then stops further loads.
        if (bean.isEmpty())
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        else  if (bean.size < 9)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        adapter.loadMore(bean)
    }

    /**
     * Hides the loading indicator, shows the message, closes both indicators and disables
     * load-more, leaving refresh as the way to retry.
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
