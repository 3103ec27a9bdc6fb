/*
 * Shows a pull-to-refresh list of MeProduceSkuBean items loaded by getSkuByUserIdRequst, and opens
 * ProductDetailsActivity for a clicked item. initView connects the RecyclerView to
 * ProductListAdapter, shows the empty view and starts the first load. Every pull-to-refresh calls
 * getSkuData again. A successful response goes to refreshResult, which ends the refresh animation,
 * sets the empty view by list size and passes the list to the adapter. Failures end the refresh
 * and show the message instead.
 */
package com.velveno.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velveno.R
import com.velveno.activity.product.adapter.ProductListAdapter
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.Entity
import com.velveno.base.bean.MeProduceSkuBean
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getSkuByUserIdRequst
import com.velveno.base.widget.toast.T
import kotlinx.android.synthetic.main.activity_product.*

class ProductListActivity : BaseActivity() {
    // This single lazy instance is used by both initView and refreshResult, so updates reach the
    // list on screen.
    val adapter by lazy { ProductListAdapter() }
    val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_Product_List) }
    // This id comes from the com.velveno.aefi R class, not from this module's R.
    private val empty_view: LinearLayout by lazy { findViewById<LinearLayout>(com.velveno.aefi.R.id.empty_view) }
    // Only a non-empty list hides the empty view. The adapter still gets an empty list, so it
    // holds what this response returned.
    fun refreshResult(list: ArrayList<MeProduceSkuBean>) {
        refreshLayout.finishRefresh()
        if (list.isEmpty()) {
            emptyResult()
        } else {
            empty_view.visibility = View.GONE
        }
        adapter.updateList(list)
    }

    fun error(message: String) {
        hideLeading()
        toast(message)
    }

    fun emptyResult() {
        empty_view.visibility = View.VISIBLE
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_title?.text = "负责产品"
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The empty view stays visible until a non-empty result hides it.
        empty_view.visibility = View.VISIBLE
        refreshLayout.setOnRefreshListener { getSkuData() }
        // getSkuData takes no page argument, so only pull-to-refresh reloads the list.
        refreshLayout.setEnableLoadMore(false)
        getSkuData()
        adapter.setOnclckListener {
            // it is the MeProduceSkuBean of the clicked row.
            ProductDetailsActivity.StartActivity(this, it)
        }
    }

    private fun getSkuData() {
        getSkuByUserIdRequst(object : ResponseHandler<Entity<ArrayList<MeProduceSkuBean>>>() {
            // Ends both the loading indicator and the refresh animation so neither keeps running.
            override fun onErrorData(msg: String) {
                hideLeading()
                refreshLayout.finishRefresh()
                T.showShort(msg)
            }

            override fun onSuccessData(result: Entity<ArrayList<MeProduceSkuBean>>) {
                refreshLayout.finishRefresh()
                // A delivered response can still fail this check; then result.msg is shown and the
                // current list is left as it is.
                if (result.isSucessce()) {
                    var list = result.data
                    refreshResult(list)
                    hideLeading()
                } else {
                    hideLeading()
                    T.showShort(result.msg)
                }
            }
        }).exeute()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product
    }

    companion object {

        /**
         * Passes no extras; the screen loads its own data in initView.
         */
        fun StartActivity(appCompatActivity: Activity) {
            appCompatActivity.startActivity(Intent(appCompatActivity, ProductListActivity::class.java))
        }
    }
}
