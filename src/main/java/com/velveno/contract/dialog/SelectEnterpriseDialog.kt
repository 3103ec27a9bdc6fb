/*
 * Shows a full-screen manufacturer picker: it fetches the manufacturer list over the network,
 * sorts it with PinyinMfrsComparator, shows it in SelectEnterpriseAdapter and pre-marks entries
 * whose ids are in mfrsIds. Typing in the search box filters the cached listData. Clearing the
 * search box restores the full list. The adapter's selectData LiveData holds the current
 * selection. It drives the submit button's label, and on submit the chosen ids and a label go to
 * onItemSelectClick before the dialog closes.
 */
package com.velveno.contract.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.SpUtils
import com.velveno.contract.R
import com.velveno.contract.adapter.SelectEnterpriseAdapter
import com.velveno.contract.bean.PinyinMfrsComparator
import com.velveno.contract.bean.SelectMfrsBean
import com.velveno.contract.bean.SelectMfrsData
import com.velveno.contract.bean.filledMfrsData

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

//选择生产企业
class SelectEnterpriseDialog( context: Context) : FullScreenPopupView(context) {
    /**
     * Called once per successful submit with the selected ids as strings and a display label.
     */
    var onItemSelectClick: ContractProvinceDialog.OnItemSelectClick? = null
    /**
     * Ids to pre-select. They are read only after the fetch finishes, so they must be assigned
     * before the dialog is shown.
     */
    var  mfrsIds = ArrayList<String>()
    val adapter by lazy {
        SelectEnterpriseAdapter()
    }
    /**
     * Token read through the SpUtils delegate, with "" as the default. It is sent as the
     * Authorization header.
     */
    var variable by  SpUtils("token", "")
    /**
     * Full sorted list that search filters from and restores. It stays empty until the fetch
     * completes, so a search typed earlier finds nothing.
     */
    var listData =ArrayList<SelectMfrsData>()
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_enterprise_fullpopup
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose=findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener { dismiss() }
        val recyclerView=findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter=adapter
        (this as LifecycleOwner).scopeNetLife {
            // The request runs on IO. The outer await yields the request's own deferred, and the
            // second await yields the parsed SelectMfrsBean.
            val list = async(Dispatchers.IO + SupervisorJob()) {
                Get<SelectMfrsBean>("/tgsAPI/order/order/mfrs") {
                    addHeader("Authorization",variable)
                }
            }.await().await().data as ArrayList<SelectMfrsData>
            // An empty response shows the empty view and returns early, skipping sorting,
            // pre-selection and the footer.
            if(list.isEmpty()){
                adapter.removeAllFooterView()
                findViewById<LinearLayout>(R.id.llEmpty).visibility= View.VISIBLE
                recyclerView.visibility= GONE
                return@scopeNetLife
            }else{
                findViewById<LinearLayout>(R.id.llEmpty).visibility= GONE
                recyclerView.visibility=View.VISIBLE
            }
             listData = list.filledMfrsData()
            // Sorts listData in place, so search results and the restored list keep pinyin order.
            Collections.sort(listData, PinyinMfrsComparator())
            adapter.replaceData(listData)

            if(mfrsIds.isNotEmpty()){
                adapter.setSearch(false)
                val temp=ArrayList<SelectMfrsData>()
                listData.forEach {
                    // Matching compares the string form of mfrsId, so mfrsIds ["3","7"] selects
                    // the entries whose mfrsId prints as 3 or 7.
                    if(mfrsIds.contains(it.mfrsId.toString())){
                        temp.add(it)
                    }
                }
                adapter.addSelectAll(temp)
            }

            // Removing first keeps a single footer across repeated loads and searches.
            adapter.removeAllFooterView()
            var view = View.inflate(context, R.layout.recycleview_footer, null)
            adapter.addFooterView(view)
        }
        val etSearch=findViewById<EditText>(R.id.et_search)
        // Runs on every text change and rebuilds the visible list from listData.
        etSearch.afterTextChanged {
            adapter.setSearchTxt(it)
           // An empty query turns search mode off, hides the result count and clear icon, and
           // shows the whole list again.
           if(TextUtils.isEmpty(it)){
               findViewById<ImageView>(R.id.ivClear).visibility= GONE
               adapter.setSearch(false)
               findViewById<TextView>(R.id.tvResult).text=""
               findViewById<TextView>(R.id.tvResult).visibility= GONE
               adapter.replaceData(listData)
               findViewById<LinearLayout>(R.id.llEmpty).visibility= GONE
               recyclerView.visibility= VISIBLE
               adapter.removeAllFooterView()
               var view = View.inflate(context, R.layout.recycleview_footer, null)
               adapter.addFooterView(view)
               return@afterTextChanged
           }
            findViewById<ImageView>(R.id.ivClear).visibility= VISIBLE
            val newList=ArrayList<SelectMfrsData>()
            listData.forEach {innerIt->
                if(innerIt.mfrsName!!.contains(it)){
                    adapter.setSearch(true)
                    newList.add(innerIt)
                }
            }
            // The match count is inserted as HTML with the number colored, so 3 matches shows a
            // colored 3.
            findViewById<TextView>(R.id.tvResult).text=Html.fromHtml("共搜索到 <font color='#4077F2'>"+newList.size+"</font> 条数据")
            findViewById<TextView>(R.id.tvResult).visibility=VISIBLE
            // With no matches, the list and footer are hidden and the empty view is shown.
            if(newList.isEmpty()){
                adapter.removeAllFooterView()
                findViewById<LinearLayout>(R.id.llEmpty).visibility= VISIBLE
                recyclerView.visibility=GONE
                return@afterTextChanged
            }else{
                findViewById<LinearLayout>(R.id.llEmpty).visibility= GONE
                recyclerView.visibility=VISIBLE
            }
            adapter.replaceData(newList)

            adapter.removeAllFooterView()
            var view = View.inflate(context, R.layout.recycleview_footer, null)
            adapter.addFooterView(view)
        }

        // Tied to this popup's lifecycle. An empty selection gets the unselected button background
        // and a count of 0.
        adapter.selectData.observe(this){
            if(it.isEmpty()){
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                findViewById<TextView>(R.id.tvSbmit).setText("完成选择（0）")
            }else{
                findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                findViewById<TextView>(R.id.tvSbmit).setText("完成选择（"+it.size+"）")
            }
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Clearing the text fires the empty-query branch above, which restores the full list.
            etSearch.text.clear()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // Submitting with no selection does nothing and keeps the dialog open.
            if(adapter.selectData.value==null){
                return@setOnClickListener
            }
            if(adapter.selectData.value!!.isNotEmpty()){
                val selectData=adapter.selectData.value
                val temp = ArrayList<String>()
                selectData?.forEach {
                    temp.add(it.mfrsId.toString())
                }
                // One selection uses its mfrsName as the label. Several use a count label, so 3
                // selections read "已选  3  生产企业".
                if(temp.size==1){
                    onItemSelectClick?.onItem(temp,""+selectData!![0].mfrsName)
                }else{
                    onItemSelectClick?.onItem(temp,"已选  "+temp.size+"  生产企业")
                }
                dismiss()
            }
        }
    }
    override fun getPopupAnimator(): PopupAnimator {
        // Slides the popup in from the right using the popup's configured duration.
        return TranslateAnimator(popupContentView, animationDuration, PopupAnimation.TranslateFromRight)
    }
}
