/*
 * Lists the drafts, page by page, in a pull-to-refresh list. A refresh asks the presenter for page
 * 1 and a load-more for the next page, with type 0 each time; the presenter's answers come back
 * through setList and setMoreList, and failures through error. Two LiveDataBus channels, observed
 * for the fragment's lifecycle, let other screens reload the list or remove one row. The page
 * counter is the only state shared between the listeners and the callbacks.
 */
package com.velveno.aefi.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.aefi.R
import com.velveno.aefi.adapter.NotFinishedAefiAdapter
import com.velveno.aefi.contraller.AEFIIndexController
import com.velveno.aefi.presenter.impl.AEFIIndexPresenterImpl
import com.velveno.base.bean.AEFIItemBean
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.widget.toast.T

/**
 * The drafts: type 0 items page by page. A row opens the report for editing or cancels it; a cancelled row is
 * removed ("del_item") and a new or submitted report reloads the list ("autoRefresh").
 */
class NotFinishedAefiFragment : BaseFragment(), AEFIIndexController.AEFIIndexView {

    private val adapter: NotFinishedAefiAdapter by lazy {
        NotFinishedAefiAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_aefi_not_finish
    }

    /**
     * Lazy, so it is built with this fragment as its view on first use.
     */
    private val pressenter: AEFIIndexPresenterImpl by lazy { AEFIIndexPresenterImpl(this) }

    /**
     * Page numbers start at 1; a refresh resets this to 1 and each load-more raises it by one
     * before asking.
     */
    private var page = 1
    override fun initView() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            page = 1
            pressenter.getItemList(page, 0)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            page++
            pressenter.getItemList(page, 0)
        }

        // Observing with this fragment as owner ties the observer to the fragment's lifecycle;
        // autoRefresh shows the refresh header and fires the refresh listener above.
        LiveDataBus.get().getChannel("autoRefresh").observe(this) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }

        // Values that are not AEFIItemBean are ignored; removing the last row shows the empty
        // view, just as an empty first page does.
        LiveDataBus.get().getChannel("del_item").observe(this) {
            if (it is AEFIItemBean) {
                adapter.removeData(it)
                if (adapter.itemCount == 0)
                    view?.findViewById<LinearLayout>(R.id.ll_empty_view)?.visibility = View.VISIBLE
            }
        }

        // First load when the view is set up.
        page = 1
        pressenter.getItemList(page, 0)
    }

    override fun setList(bean: ArrayList<AEFIItemBean>) {
        // The answer can arrive after the view is gone; then nothing is touched.
        if (view?.findViewById<RecyclerView>(R.id.recyclerView) != null) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            if (bean.isEmpty()) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
                view?.findViewById<LinearLayout>(R.id.ll_empty_view)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.ll_empty_view)?.visibility = View.GONE
                // A page of fewer than 9 items counts as the last one: 9 items allow load-more, 8
                // stop it.
                if (bean.size < 9)
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
                else
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(false)
            }
            // Replaces the whole list, even when it is empty.
            adapter.updateList(bean)
        }
    }

    /**
     * Appends the next page; once a short page has switched load-more off, only a refresh in
     * setList switches it back on.
     */
    override fun setMoreList(bean: ArrayList<AEFIItemBean>) {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        if (bean.size < 9)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        adapter.loadMore(bean)
    }

    /**
     * Either a refresh or a load-more may be pending, so both are ended, and load-more stays off
     * until a refresh returns at least 9 items.
     */
    override fun error(message: String) {
        hideLeading()
        T.showShort(message)
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setNoMoreData(true)
        }
    }
}
