/*
 * Shows a bottom popup of competitor SKUs fetched from the server for the SKU in data, and lets
 * the user pick at most two of them. onCreate copies the caller's selectList into selectList1,
 * which the adapter shows and which each tap edits. Submit passes selectList1 to the click
 * listener and to upSkuXiangguanList on whichever view models are set, then closes the popup. The
 * request runs under job, which onDismiss cancels. Set selectList, data and the listeners before
 * the popup is created, because onCreate reads them only once.
 */
package com.velveno.home.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.base.utils.SpUtils
import com.velveno.date.ResultSkuVBean
import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.adapter.SelectCompetitAdapter
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewEditModel
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewModel

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectCompetitDialog constructor(context: Context) :
    BottomPopupView(context) {
    var visitViewModel: VisitViewModel? = null
    /**
     * JvmName gives this function a JVM name apart from the property's generated setter, which has
     * the same signature and would otherwise clash.
     */
    @JvmName("visitViewModelValue") fun setVisitViewModel(value: VisitViewModel?) { visitViewModel = value }
    var visitViewEditModel: VisitViewEditModel? = null
    @JvmName("visitViewEditModelValue") fun setVisitViewEditModel(value: VisitViewEditModel?) { visitViewEditModel = value }
    var data: TgsVisitDetail? = null
    @JvmName("dataValue") fun setData(value: TgsVisitDetail?) { data = value }
    var itemClickener: setItemClickener? = null
    @JvmName("itemClickenerValue") fun setItemClickener(value: setItemClickener?) { itemClickener = value }
    /**
     * Parent of the request coroutine, so cancelling it in onDismiss stops a request that is still
     * running when the popup closes.
     */
    private val job: CompletableJob by lazy { Job() }
    var selectList = arrayListOf<ResultSkuVData>()
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultSkuVData>) { selectList = value }
    /**
     * Working selection. Taps change only this list, so the caller's selectList keeps its contents
     * while the user picks.
     */
    var selectList1 = arrayListOf<ResultSkuVData>()
    private val adapter: SelectCompetitAdapter by lazy { SelectCompetitAdapter() }

    interface setItemClickener {
        fun onClick(bean: ArrayList<ResultSkuVData>?)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_sku_popup
    }


    /**
     * Read through SpUtils under the key "token" and sent as the Authorization header of the
     * request.
     */
    var variable by SpUtils("token", "")
    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            itemClickener?.onClick(selectList1)
            visitViewModel?.upSkuXiangguanList(data, selectList1)
            visitViewEditModel?.upSkuXiangguanList(data, selectList1)
            dismiss()
        }
        // The empty view set below reflects only the preselection until the server response
        // decides it again.
        selectList1.clear()
        selectList1.addAll(selectList)
        adapter.setSelectList(selectList1)
        adapter.notifyDataSetChanged()
        if (selectList1.isEmpty()) {

            findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
        } else {

            findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.GONE)
        }
        showNumBer(selectList1.size)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)

            // Tapping an already selected item deselects it; at most two can be selected
            val list = arrayListOf<ResultSkuVData>()
            // Matches by skuId, so every entry that shares the tapped skuId is removed in one tap.
            for (data in selectList1) {
                if (item.skuId == data.skuId) {
                    list.add(data)
                }
            }
            if (list.isNotEmpty()) {
                selectList1.removeAll(list)
            } else {
                // Example: with two selected, tapping a third shows a toast and returns before the
                // counter and the adapter refresh, so nothing changes. Tapping a selected item
                // drops the count from 2 to 1.
                if (selectList1.size >= 2) {
                    ToastUtils.showShort("最多选择两个")
                    return@setOnItemClickListener
                } else {
                    selectList1.add(item)
                }

            }
            showNumBer(selectList1.size)
            adapter.notifyDataSetChanged()
        }
        // Runs on the main dispatcher so the views can be updated after await. Any exception
        // thrown in the block is shown as a toast by the handler.
        CoroutineScope(job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> ToastUtils.showShort(e.message ?: e.toString()) }) {
            var bean: ResultSkuVBean =
                Get<ResultSkuVBean>("/tgsAPI/extension/selectCompetitorBySkuId?skuId=${data?.skuId}") {
                    addHeader("Authorization", variable)
                }.await()

            // On failure the empty view is shown, bean.msg is toasted, and the adapter's items
            // stay as they were.
            if (bean.success) {
                // A non-empty response hides the empty view. An empty one shows it.
                if (bean.data.isNotEmpty()){
                    findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.GONE)
                } else {
                    findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                }
                adapter.replaceData(bean.data)
            } else {
                findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
                ToastUtils.showShort(bean.msg)
            }
        }
    }

    private fun showNumBer(number: Int) {
        findViewById<TextView>(R.id.tv_sunber).text = "最多可选2个，已选中(${number})"
    }

    override fun getPopupHeight(): Int {
        // Takes 80% of the app height. For example, 2000 px gives 1600, and toInt drops any
        // fraction.
        return (XPopupUtils.getAppHeight(getContext()) * 0.8).toInt()
    }

    override fun onDismiss() {
        super.onDismiss()
        job.cancel()
    }
}
