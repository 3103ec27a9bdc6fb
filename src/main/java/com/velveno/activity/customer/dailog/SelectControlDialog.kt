/*
 * Shows a bottom dialog for searching organizations page by page and passes the chosen OrgListBean
 * back through InterfaceResult. A search from the keyboard resets page to 1. Loading more advances
 * page. Both then call getData, which builds the request URL from orgType and page. Its response
 * handler replaces or appends adapter rows, switches between the list and the empty view, and
 * undoes the page step when a later page fails. orgType should be set before the dialog is first
 * shown, because onCreate reads it to pick the empty-state text.
 */
package com.velveno.activity.customer.dailog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.R
import com.velveno.activity.customer.adapter.SelectControlAdapter
import com.velveno.base.bean.OrgListBean
import com.velveno.base.bean.ResultCdcData
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getOrgList
import com.velveno.base.widget.dialog.SweetAlertDialog
import kotlinx.android.synthetic.main.dialog_search_control.*
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectControlDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    constructor(context: Context) : this(context, R.style.dialog)

    /**
     * Receives the picked item; if it is null, picking an item only dismisses the dialog.
     */
    private var interfaceResult: InterfaceResult? = null
    fun setInterfaceResult(interfaceResult: InterfaceResult?) { this.interfaceResult = interfaceResult }

    /**
     * Loading indicator shown when a new search starts and dismissed on any response; onCreate
     * creates one only if the caller did not supply it.
     */
    var sweetAlertDialog: SweetAlertDialog? = null

    /**
     * "1" selects the cdc endpoint and "2" the clinic endpoint; it also picks the empty-state text
     * in onCreate.
     */
    var orgType = "1"

    /**
     * Holds only the most recent page's rows; the adapter keeps the accumulated rows.
     */
    private var list = arrayListOf<OrgListBean>()
    private val adapter: SelectControlAdapter by lazy {
        SelectControlAdapter()
    }

    /**
     * One-based page index sent as the request's current parameter.
     */
    private var page = 1

    /**
     * Parent of the coroutine launched by a keyboard search; cancel and back both cancel it.
     */
    private val job: CompletableJob by lazy { Job() }


    /**
     * Sizing happens in the constructor, so the dialog spans the full width and 90% of the app
     * height before it is shown.
     */
    init {
        setContentView(R.layout.dialog_search_control)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getPopupHeight())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeyboardUtils.showSoftInput(et_search_txt)
        recyclerView.adapter = adapter

        // Pull-to-refresh is off; only load-more paging is used.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            adapter.setSearchTxt(et_search_txt.text.toString())
            // The page number is advanced before the request and is rolled back if that
            // request fails.
            page++
            getData(et_search_txt.text.toString())
        }

        tvCancel.setOnClickListener {
            job.cancel()
            KeyboardUtils.hideSoftInput(et_search_txt)
            this.dismiss()
        }

        // The clear icon is visible only while the field has text.
        et_search_txt.afterTextChanged {
            if (it.isEmpty()) {
                iv_txt_clear.visibility = View.GONE
            } else {
                iv_txt_clear.visibility = View.VISIBLE
            }
        }

        // Clears the rows but leaves page as it is; the next keyboard search sets it back to 1.
        iv_txt_clear.setOnClickListener {
            et_search_txt.text.clear()
            item_empty.visibility = View.GONE
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }

        et_search_txt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(et_search_txt)
                CoroutineScope(job).launch(Dispatchers.Main) {
                    sweetAlertDialog?.show()
                    adapter.setSearchTxt(et_search_txt.text.toString())
                    // Re-enables load-more in case a previous search reached its last page.
                    refreshLayout?.setNoMoreData(false)
                    // 新的搜索从第一页开始
                    page = 1
                    getData(et_search_txt.text.toString())
                }
            }
            // Returning false leaves the editor action unconsumed.
            false
        }

        val builder = SpannableStringBuilder("点击前往辖区管理-申请新增机构，平台审核通过后，方可补充该客情信息。")
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        val redSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
        // Colors the first 15 characters with colorAccent; SPAN_EXCLUSIVE_INCLUSIVE also colors
        // text inserted at the span's end.
        builder.setSpan(redSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tvShuoming.text = builder

        // Chosen once here, so changing orgType after onCreate does not update this text.
        if (orgType == "1") {
            tvJK.text = "您负责的辖区，未搜索到该疾控"
        } else if (orgType == "2") {
            tvJK.text = "您负责的辖区，未搜索到该门诊"
        }

        // Both a row click and the adapter's own callback forward the bean and then dismiss.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            interfaceResult?.onClickListenerResult(item)
            this.dismiss()
        }
        adapter.setInterfaceResult(object : SelectControlAdapter.InterfaceResult {
            override fun onClickListenerResult(bean: OrgListBean) {
                interfaceResult?.onClickListenerResult(bean)
                this@SelectControlDialog.dismiss()
            }

        })
        if (sweetAlertDialog == null) {
            sweetAlertDialog = SweetAlertDialog(context)
        }
        sweetAlertDialog?.setTitleText("加载中..")

        item_empty.visibility = View.GONE
    }


    /**
     * 获取数据
     */

    fun getData(txt: String) {
        // Type "1" searches the cdc list by cdcName and type "2" the clinic list by name; any
        // other value falls back to the cdc list with no name filter. The search text goes into
        // the query encoded.
        var url = "/tgsAPI/cdc/list?pageSize=10&current=${page}"
        if (orgType == "1") {
            url = "/tgsAPI/cdc/list?pageSize=10&current=${page}&cdcName=${Uri.encode(txt)}"
        } else if (orgType == "2") {
            url = "/tgsAPI/clinic/list?pageSize=10&current=${page}&name=${Uri.encode(txt)}"
        }
        adapter.setOrgType(orgType)
        getOrgList(url, object : ResponseHandler<ResultCdcData>() {
            // On page 1 a failure shows the empty view; on later pages page is decremented, so the
            // next load-more asks for the same page again.
            override fun onErrorData(msg: String) {
                refreshLayout?.finishLoadMore()
                sweetAlertDialog?.dismiss()
                ToastUtils.showShort(msg)
                if (page == 1) {
                    item_empty.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    page--
                }
            }

            override fun onSuccessData(result: ResultCdcData) {
                sweetAlertDialog?.dismiss()
                refreshLayout?.finishLoadMore()
                if (result.code == 200) {
                    // Page 1 replaces the adapter data and later pages append to it.
                    list = result.data as ArrayList<OrgListBean>
                    if (page == 1) {
                        if (list.isEmpty()) {
                            // An empty first page turns off load-more and shows the empty view.
                            refreshLayout.setNoMoreData(true)
                            if (page == 1) {
                                item_empty.visibility = View.VISIBLE
                                recyclerView.visibility = View.GONE
                            }
                        } else {
                            item_empty.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            adapter.replaceData(list)
                        }
                    } else {
                        // Fewer rows than the page size of 10 marks the end; for example, 7 rows
                        // on page 3 disables load-more after they are appended.
                        if (list.size < 10) {
                            refreshLayout?.setNoMoreData(true)
                        }
                        adapter.addData(list)
                    }

                } else {
                    // A non-200 code is handled like an error, but no toast is shown.
                    if (page == 1) {
                        item_empty.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        page--
                    }
                }
            }

        }).exeute()
    }





    /**
     * 弹窗高度为应用高度的 90%
     */
    private fun getPopupHeight():Int{
        // For example, an app height of 2000 px gives a 1800 px dialog.
        return (XPopupUtils.getAppHeight(context) * .9).toInt()
    }

    interface InterfaceResult {
        fun onClickListenerResult(bean: OrgListBean)
    }


    override fun onBackPressed() {
        // Cancels the search coroutine's job before the default back handling dismisses the
        // dialog.
        job.cancel()
        super.onBackPressed()
    }
}
