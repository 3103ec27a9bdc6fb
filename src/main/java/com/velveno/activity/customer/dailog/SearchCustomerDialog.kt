/*
 * Shows a full-screen bottom dialog for searching a customer list handed in through setData and
 * filtering it live as the user types. Each text change goes to searchText, which matches
 * customers and feeds the results to the adapter, toggling the empty-state and list views. Tapping
 * a result or the add button dismisses the dialog and opens another activity. The dialog also
 * styles the status and navigation bars with ImmersionBar while it is shown and releases that
 * styling when it is dismissed.
 */
package com.velveno.activity.customer.dailog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.destroyImmersionBar
import com.velveno.R
import com.velveno.activity.customer.AddCustHoNewActivity
import com.velveno.activity.customer.LookCustomerInfoActivity
import com.velveno.activity.customer.adapter.SearchCustomerIetterAdapter
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.PinyinUtils
import com.velveno.date.ResultCustomerData
import kotlinx.android.synthetic.main.dialog_search_customer.*

class SearchCustomerDialog constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    // Only this constructor stores the activity. With the two-argument one it stays null, and
    // initImmBar then skips the bar styling.
    constructor(context: Activity) : this(context, R.style.dialog) {
        this.activity = context
    }

    private val adapter by lazy {
        SearchCustomerIetterAdapter()
    }

    // Holds the full list to filter. It is null until setData is called, and while null searchText
    // returns without changing the views.
    private var customerList: ArrayList<ResultCustomerData>? = null

    private var activity: Activity? = null

    // Bottom gravity plus a MATCH_PARENT size in both directions make the dialog cover the whole
    // screen.
    init {
        this.setContentView(R.layout.dialog_search_customer)

        window?.decorView?.setBackgroundColor(Color.WHITE)

         window?.setGravity(Gravity.BOTTOM)
         window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmBar()

        KeyboardUtils.showSoftInput(et_search_txt)

        // Releases the ImmersionBar that initImmBar registered for this dialog.
        setOnDismissListener {
            this.activity?.destroyImmersionBar(this)
        }
        tvCancel.setOnClickListener {
            KeyboardUtils.hideSoftInput(et_search_txt)
            dismiss()
        }

        //文字改变监听刷新列表
       et_search_txt.filters =
            arrayOf(object : InputFilter.LengthFilter(15) {}
            )
        // Input is capped at 15 characters by the filter above. Empty text hides the clear icon,
        // the empty state and the list; any other text shows them and runs the search.
        et_search_txt.afterTextChanged {
            adapter.setSearchTxt(it)
            if (it.isEmpty()) {
                iv_txt_clear.visibility = View.GONE
                item_empty.visibility = View.GONE
                recyclerView.visibility = View.GONE
            } else {
                iv_txt_clear.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                searchText(it)
            }
        }
        // Clearing the text fires afterTextChanged with an empty string, which hides the views.
        // This handler then also empties the adapter's rows.
        iv_txt_clear.setOnClickListener {
            et_search_txt.text.clear()
            adapter.setSearchTxt(null)
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }

        recyclerView.adapter = adapter

        tv_replay.setOnClickListener {
            this.dismiss()
            AddCustHoNewActivity.StartActivity(this.activity!!, 0L, "\u65b0\u589e\u5ba2\u6237\u4fe1\u606f")
        }

        // The dialog is dismissed before the customer detail screen opens for the tapped row's
        // customerId.
        adapter.setOnItemClickListener { _, _, position ->

            this.dismiss()
            val data = adapter.getItem(position)
            LookCustomerInfoActivity.StartActivity(this.activity!!, data.customerId)

        }

        // Returning false lets the default editor action still run after the keyboard is hidden.
        et_search_txt.setOnEditorActionListener { _, _, _ ->
            KeyboardUtils.hideSoftInput(et_search_txt)
            false
        }
    }

    fun setData(
        customerList: ArrayList<ResultCustomerData>?
    ) {
        this.customerList = customerList
    }

    // Compares in upper case. Name, province, city and county match by substring or by a pinyin
    // prefix; for example, "ab" matches the name "xAbc". orgName is only checked when it is
    // non-empty.
    private fun searchText(filterStr: String) {
        if (customerList == null)
            return
        var filterList: ArrayList<ResultCustomerData> = ArrayList()
        if (TextUtils.isEmpty(filterStr)) {
            filterList = this.customerList!!
        } else {
            filterList.clear()
            for (data in this.customerList!!) {
                val name = data.name
                if (name!!.toUpperCase().contains(filterStr.toUpperCase())
                    || PinyinUtils.getPingYin(name)!!.toUpperCase().startsWith(filterStr.toUpperCase())
                    || data.provinceName!!.toUpperCase().contains(filterStr.toUpperCase())
                    || PinyinUtils.getPingYin(data.provinceName)!!.toUpperCase().startsWith(filterStr.toUpperCase())
                    || data.cityName!!.toUpperCase().contains(filterStr.toUpperCase())
                    || PinyinUtils.getPingYin(data.cityName)!!.toUpperCase().startsWith(filterStr.toUpperCase())
                    || data.countyName!!.toUpperCase().contains(filterStr.toUpperCase())
                    || PinyinUtils.getPingYin(data.countyName)!!.toUpperCase().startsWith(filterStr.toUpperCase())
                    || (!data.orgName.isNullOrEmpty() && (data.orgName!!.toUpperCase()
                        .contains(filterStr.toUpperCase()) || PinyinUtils.getPingYin(data.orgName)!!.toUpperCase()
                        .startsWith(filterStr.toUpperCase())))
                )
                    filterList.add(data)
            }
        }
        // Chooses between the empty state and the list, then hands the matches to the adapter.
        if (filterList.isEmpty()) {
            item_empty.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            item_empty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        adapter.replaceData(filterList)
    }

    /**
     * 状态栏
     */
    fun initImmBar(){
        activity?.let {
            ImmersionBar.with(it, this)
                .fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        }
    }


}
