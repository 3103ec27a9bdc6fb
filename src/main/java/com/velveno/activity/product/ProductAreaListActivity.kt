/*
 * Shows a pull-to-refresh list of extension areas, optionally filtered by a chosen SKU. initView
 * wires the RecyclerView and starts a load through getData, using the selected SKU id, which is
 * null at first. When a request succeeds, setData toggles the empty view and replaces the
 * adapter's rows. Tapping the top bar opens a bottom dialog of SKUs, fetched once by getSkuData
 * and then cached in list. Picking a SKU stores it in bean, updates the label and reloads, so
 * bean, list and page are shared state across these paths.
 */
package com.velveno.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.R
import com.velveno.activity.product.adapter.ProductAreaAdapter
import com.velveno.activity.product.mvp.ProductAreaListController
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.Entity
import com.velveno.base.bean.MeProduceAdressBean
import com.velveno.base.bean.MeProduceSkuBean
import com.velveno.base.bean.TgsExtensionArea
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getExtensionAreaRequst
import com.velveno.base.request.getSkuByUserIdRequst

import java.util.ArrayList

/**
 * Of the controller's view callbacks, setData and error do work here; initData is left empty.
 */
class ProductAreaListActivity : BaseActivity(), ProductAreaListController.ProductAreaListView {
    val adapter by lazy {  ProductAreaAdapter()}

    val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    val empty_view by lazy { findViewById<LinearLayout>(com.velveno.aefi.R.id.empty_view ) }


    /**
     * Both request callbacks in getData call this. An empty list shows the empty view, otherwise
     * it is hidden. The adapter is replaced either way, so an empty result clears stale rows.
     */
    override fun setData(data: List<TgsExtensionArea>) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (data.isEmpty()){
            emptyResult()
        }else{
            empty_view.visibility=View.GONE
        }
        adapter?.updateList(data)

    }

    /**
     * Hides the loading indicator before toasting, so emptyResult can reuse it as a plain message.
     */
    override fun error(message: String) {
        hideLeading()
        toast(message)
    }
    /**
     * Reset to 1 before every load and never incremented here because load-more is disabled, so
     * emptyResult's toast fires on every empty result.
     */
    var page=1

    fun emptyResult(){
        if (page==1) {
            error("暂无数据")
        }
        empty_view.visibility=View.VISIBLE

    }
    override fun initView(savedInstanceState: Bundle?) {
        tv_title?.text="负责区域"
        // The empty view starts visible and stays that way until the first response arrives.
        empty_view.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.white))
        recyclerView.layoutManager=LinearLayoutManager(this)
        recyclerView.adapter=adapter
        empty_view.visibility=View.VISIBLE
        // A refresh reloads with the current selection; a null bean means no SKU filter.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page=1
            getData(bean?.vaccineSkuId)

        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)


        page=1
        getData(bean?.vaccineSkuId)
        // When list is already cached, the dialog opens from it with no request; otherwise
        // getSkuData fetches the options and opens the dialog itself.
        findViewById<LinearLayout>(R.id.ll_top_bar).setOnClickListener {
            list?.let {
                val dialog= ButtomDialog<MeProduceSkuBean>(this)
                dialog.setData("选择sku",it,bean,object :ButtomDialog.OnDialogSelectOnClickLister<MeProduceSkuBean>{
                    override fun onClicker(beans: MeProduceSkuBean) {
                        bean=beans
                        dialog.dismiss()
                        findViewById<TextView>(R.id.tv_skuname).text=beans.vaccineSkuName
                        getData(beans.vaccineSkuId)

                    }


                }).show()



            }?:let {
                getSkuData()
            }
        }
    }
    /**
     * A non-null skuid is appended as the vaccineSkuId query parameter, so 42 gives
     * ".../selectTgsExtensionArea?vaccineSkuId=42". Null, whether nothing is picked or the null-id
     * entry is chosen, requests without a filter. Both branches use identical handlers: a network
     * error only ends the loading and refresh states with no message, while a non-success response
     * toasts the server's msg.
     */
    fun getData(skuid:Long?){
        showLeading()
        skuid?.let {
            getExtensionAreaRequst("/tgsAPI/extension/selectTgsExtensionArea?vaccineSkuId=$it",object : ResponseHandler<Entity<MeProduceAdressBean>>(){
                override fun onErrorData(msg: String) {
                    hideLeading()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                }

                override fun onSuccessData(result: Entity<MeProduceAdressBean>) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    // setData runs before hideLeading, so the list is filled while the indicator
                    // is still up.
                    if (result.isSucessce()) {
                        setData(result.data.tgsExtensionAreas)
                        hideLeading()
                    }else{
                        hideLeading()
                        com.velveno.base.widget.toast.T.showShort(result.msg)

                    }
                }

            }).exeute()
        }?:let {
            getExtensionAreaRequst("/tgsAPI/extension/selectTgsExtensionArea",object : ResponseHandler<Entity<MeProduceAdressBean>>(){
                override fun onErrorData(msg: String) {
                    hideLeading()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                }

                override fun onSuccessData(result: Entity<MeProduceAdressBean>) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    if (result.isSucessce()) {
                        setData(result.data.tgsExtensionAreas)
                        hideLeading()
                    }else{
                        hideLeading()
                        com.velveno.base.widget.toast.T.showShort(result.msg)

                    }
                }

            }).exeute()
        }

    }
    /**
     * Each success rebuilds list: it clears it or creates it, then adds a leading entry with a
     * null id that loads unfiltered data. The server's items follow, so three SKUs give four
     * options.
     */
    private fun getSkuData() {
        getSkuByUserIdRequst(object : ResponseHandler<Entity<ArrayList<MeProduceSkuBean>>>(){
            override fun onErrorData(msg: String) {
                com.velveno.base.widget.toast.T.showShort(msg)
            }

            override fun onSuccessData(result: Entity<ArrayList<MeProduceSkuBean>>) {
                if (result.isSucessce()){
                    if (list==null) {
                        list = ArrayList<MeProduceSkuBean>()
                        list!!.add(MeProduceSkuBean(vaccineSkuId = null, vaccineSkuName = "全部sku"))
                    }else {
                        list!!.clear()
                        list!!.add(MeProduceSkuBean(vaccineSkuId = null, vaccineSkuName = "全部sku"))

                    }
                    list!!.addAll(result.data)
                    val dialog= ButtomDialog<MeProduceSkuBean>(this@ProductAreaListActivity)
                    dialog.setData("选择sku",list!!,bean,object :ButtomDialog.OnDialogSelectOnClickLister<MeProduceSkuBean>{
                        override fun onClicker(beans: MeProduceSkuBean) {
                            bean=beans
                            dialog.dismiss()
                            findViewById<TextView>(R.id.tv_skuname).text=beans.vaccineSkuName
                            getData(beans.vaccineSkuId)

                        }


                    }).show()
                }else{
                    com.velveno.base.widget.toast.T.showShort(result.msg)

                }
            }

        }).exeute()
    }

    /**
     * The current SKU selection, null until the user picks one; it is passed to the dialog along
     * with the options.
     */
    var bean:MeProduceSkuBean? =null
    /**
     * The cached SKU options, null until the first successful fetch.
     */
    var list: ArrayList<MeProduceSkuBean>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_product_area_new
    }

    override fun initData(data: TgsExtensionArea) {

    }

    companion object{
        /**
         * Starts the screen with no extras, so selection and cache always begin empty.
         */
        fun StartActivity(appCompatActivity: Activity){
            appCompatActivity.startActivity(Intent(appCompatActivity, ProductAreaListActivity::class.java))
        }
    }
}
