/*
 * Shows a bottom-anchored list of organizations fetched page by page from one of two list
 * endpoints chosen by orgType, and reports the picked item through InterfaceResult before
 * dismissing itself. onCreate wires the views and then launches a coroutine on the shared job that
 * shows the loading dialog and requests page 1. Each load-more increments page and calls getData
 * again. getData's callbacks replace the list on page 1, append on later pages, and step page back
 * when a later page fails.
 */
package com.velveno.activity.customer.dailog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.util.XPopupUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.R
import com.velveno.activity.customer.adapter.SelectControlAdapter
import com.velveno.base.bean.OrgListBean
import com.velveno.base.bean.ResultCdcData
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getOrgList
import com.velveno.base.widget.dialog.SweetAlertDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Callers set orgType and the listener before show(), because onCreate reads orgType for the title
 * and getData reads it for the first request.
 */
class SelectControlAllDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    constructor(context: Context):this(context, com.velveno.R.style.dialog)

    /**
     * Every selection path calls this with a safe call, so with no listener set a pick only
     * dismisses the dialog.
     */
    private var interfaceResult:InterfaceResult? = null
    fun setInterfaceResult(interfaceResult: InterfaceResult?) { this.interfaceResult = interfaceResult }

    /**
     * Public so a caller can supply its own; onCreate creates one only when none was set, and both
     * request callbacks dismiss it.
     */
    var sweetAlertDialog: SweetAlertDialog? = null

    // 1 疾控  2 门诊
    var orgType = "1"
    /**
     * Holds only the latest page's response, reassigned on each success; the adapter keeps the
     * accumulated rows.
     */
    private var list: ArrayList<OrgListBean> = ArrayList()
    private val adapter1: SelectControlAdapter by lazy { SelectControlAdapter() }

    /**
     * One-based page number sent as the current query parameter.
     */
    private var page = 1

    private val job by lazy { Job() }

    init {
        setContentView(R.layout.dialog_search_control_all)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getPopupHeight())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter1
        // Any orgType other than "1" or "2" leaves the title as the layout defines it.
        if(orgType=="1"){
            findViewById<TextView>(R.id.tvTitle).text = "选择疾控"
        }else if(orgType=="2"){
            findViewById<TextView>(R.id.tvTitle).text = "选择门诊"
        }

        // Only load-more paging is offered, so page is never reset after the first load.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Page is raised before the request; the failure paths lower it again, so a failed
            // page 2 returns page to 1 and the next pull asks for page 2 again.
            page+=1
            getData()
        }

        findViewById<ImageView>(R.id.tvCancel).setOnClickListener {
            window?.let { it1 -> KeyboardUtils.hideSoftInput(it1) }
            // Cancelling job keeps the initial-load coroutine from running if it has not been
            // dispatched yet.
            job.cancel()
            dismiss()
        }

        findViewById<LinearLayout>(R.id.llSearchBar).setOnClickListener {
            // A pick in the search dialog is forwarded to this dialog's listener and also closes
            // this dialog.
            val selectControlDialog = SelectControlDialog(context)
            selectControlDialog.orgType = orgType
            selectControlDialog.setInterfaceResult(object:SelectControlDialog.InterfaceResult{
                override fun onClickListenerResult(bean: OrgListBean) {
                    interfaceResult?.onClickListenerResult(bean)
                    dismiss()
                }
            })
            selectControlDialog.show()
        }

        adapter1.setOnItemClickListener { adapter, view, position ->
            val orgBean = adapter1.getItem(position)
            interfaceResult?.onClickListenerResult(orgBean)
            dismiss()
        }

        // The adapter's own callback is a second selection path with the same outcome as an item
        // tap.
        adapter1.setInterfaceResult(object:SelectControlAdapter.InterfaceResult{
            override fun onClickListenerResult(bean: OrgListBean) {
                interfaceResult?.onClickListenerResult(bean)
                dismiss()
            }

        })

        if(sweetAlertDialog == null){
            sweetAlertDialog = SweetAlertDialog(context)
        }
        sweetAlertDialog?.setTitleText("加载中..")

        findViewById<LinearLayout>(R.id.item_empty).visibility = View.GONE

        CoroutineScope(job).launch(Dispatchers.Main) {
            sweetAlertDialog?.show()
            page = 1
            getData()
        }
    }

    fun getData(){
        // This cdc path stays in use for any orgType other than "2".
        var path = "/tgsAPI/cdc/list?pageSize=10&current=${page}"

        if(orgType=="1"){
            path = "/tgsAPI/cdc/list?pageSize=10&current=${page}"
        }else if(orgType=="2"){
            path = "/tgsAPI/clinic/list?pageSize=10&current=${page}"
        }
        adapter1.setOrgType(orgType)

        getOrgList(path,object:
            ResponseHandler<ResultCdcData>() {
            override fun onSuccessData(result: ResultCdcData) {
                sweetAlertDialog?.dismiss()

                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                if(result.code == 200){
                    list = result.data as ArrayList<OrgListBean>

                    // On page 1, an empty result shows the empty view and ends paging. A non-empty
                    // page 1 replaces the rows and leaves load-more enabled, even with fewer than
                    // 10 items.
                    if(page==1){
                        if(list.isEmpty()){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)

                            findViewById<LinearLayout>(R.id.item_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.item_empty).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                            adapter1.replaceData(list)
                        }
                    }else{
                        // Fewer than the 10 requested items marks the last page; for example, 7
                        // rows on page 3 disable further load-more.
                        if(list.size<10){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                        }

                        adapter1.addData(list)
                    }
                }else{
                    // A non-200 code on page 1 shows the empty view; on a later page it undoes the
                    // increment made by load-more.
                    if(page==1){
                        findViewById<LinearLayout>(R.id.item_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }else{
                        page-=1
                    }
                }
            }

            override fun onErrorData(msg: String) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                sweetAlertDialog?.dismiss()
                ToastUtils.showShort(msg)
                // Same rule as for a non-200 code, applied after the error is shown as a toast.
                if(page==1){
                    findViewById<LinearLayout>(R.id.item_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }else{
                    page-=1
                }
            }

        }).exeute()
    }

    private fun getPopupHeight(): Int {
        // Ninety percent of app height, so 2000 px gives 1800.
        return (XPopupUtils.getAppHeight(context) * 0.9).toInt()
    }

    override fun onBackPressed() {
        // Back press cancels job like the cancel button does, but does not hide the keyboard
        // first.
        job.cancel()
        super.onBackPressed()
    }

    interface InterfaceResult{
        fun onClickListenerResult(bean:OrgListBean)
    }


}
